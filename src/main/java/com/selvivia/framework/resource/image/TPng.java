/*
 * Image item for PNG files, accepted only with the lowercase 'png' extension.
 */
package com.selvivia.framework.resource.image;

public class TPng extends AbstractJavaImage {
	public static String EXTENSION_PNG = "png";
	public String getMimeType() {
		return "image/png";
	}

	protected String[] getFileExtensions() {
		return new String[]{EXTENSION_PNG};
	}
}
