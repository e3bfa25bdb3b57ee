/*
 * Converter for JPEG items; it lazily creates one TJpeg to read its extensions.
 */
package com.selvivia.framework.resource.image;

public class TJpegConverter extends AbstractJavaImageConverter {
	private TJpeg jpg;
	AbstractJavaImage getAbstractJavaImage() {
		if (jpg == null) {
			jpg = new TJpeg();
		}
		return jpg;
	}
}
