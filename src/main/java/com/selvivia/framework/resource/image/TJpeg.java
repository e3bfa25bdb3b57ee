/*
 * Image item for JPEG files, accepting jpeg, jpe and jpg; every call returns the same shared
 * extensions array.
 */
package com.selvivia.framework.resource.image;

public class TJpeg extends AbstractJavaImage {
	public static String EXTENSION_JPEG = "jpeg";
	public static String EXTENSION_JPE = "jpe";
	public static String EXTENSION_JPG = "jpg";
	
	private static String[] EXTENSIONS = {EXTENSION_JPEG, EXTENSION_JPE, EXTENSION_JPG};
	public String getMimeType() {
		return "image/jpeg";
	}

	protected String[] getFileExtensions() {
		return EXTENSIONS;
	}
}
