/*
 * Converter for GIF items; it lazily creates one TGif to read its extensions.
 */
package com.selvivia.framework.resource.image;

public class TGifConverter extends AbstractJavaImageConverter {
	private TGif gif;
	AbstractJavaImage getAbstractJavaImage() {
		if (gif == null) {
			gif = new TGif();
		}
		return gif;
	}
}
