/*
 * Converter for BMP items; it lazily creates one TBmp to read its extensions.
 */
package com.selvivia.framework.resource.image;

public class TBmpConverter extends AbstractJavaImageConverter {
	private TBmp bmp;
	AbstractJavaImage getAbstractJavaImage() {
		if (bmp == null) {
			bmp = new TBmp();
		}
		return bmp;
	}
}
