/*
 * Image item for BMP files, accepted only with the lowercase 'bmp' extension.
 */
package com.selvivia.framework.resource.image;

public class TBmp extends AbstractJavaImage {
	public static String EXTENSION_BMP = "bmp";

	public String getMimeType() {
		return "image/bmp";
	}

	protected String[] getFileExtensions() {
		return new String[]{EXTENSION_BMP};
	}
}
