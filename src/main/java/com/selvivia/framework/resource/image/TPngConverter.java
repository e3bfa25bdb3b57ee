/*
 * Converter for PNG items; it lazily creates one TPng to read its extensions.
 */
package com.selvivia.framework.resource.image;

public class TPngConverter extends AbstractJavaImageConverter {
	private TPng png;
	AbstractJavaImage getAbstractJavaImage() {
		if (png == null) {
			png = new TPng();
		}
		return png;
	}
}
