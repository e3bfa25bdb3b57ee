/*
 * Image item for GIF files, accepted only with the lowercase 'gif' extension.
 */
package com.selvivia.framework.resource.image;

public class TGif extends AbstractJavaImage {
	public static String EXTENSION_GIF = "gif";
	public String getMimeType() {
		return "image/gif";
	}

	protected String[] getFileExtensions() {
		return new String[]{EXTENSION_GIF};
	}
}
