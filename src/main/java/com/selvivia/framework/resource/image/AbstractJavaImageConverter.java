/*
 * Converts image items between a property holding an absolute file path and a resource element
 * whose 'path' child is relative to the component directory. Subclasses supply a prototype image
 * item whose extensions decide which values are accepted.
 */
package com.selvivia.framework.resource.image;

import com.selvivia.framework.resource.ResourceItem;
import com.selvivia.framework.resource.propertyconverter.ResourceItemConverter;
import com.selvivia.framework.util.ExceptionUtil;
import com.selvivia.framework.util.xml.DOMFactory;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.w3c.dom.Element;

public abstract class AbstractJavaImageConverter implements ResourceItemConverter {
	protected AbstractJavaImageConverter() {
		super();
	}
	public void convertToElement(Element propertyElement, String resourceValue, String directory, String componentNameWithLocale) {
		// Example: directory 'C:\res', component 'icons_de' and value 'C:\res\icons_de\a\b.png'.
		// The normalized value starts with 'C:/res/icons_de', and cutting that length plus one
		// separator from the original value leaves 'a\b.png'.
		directory = (directory.replace('\\', '/') + "/" + componentNameWithLocale);
		String imagePath = resourceValue.replace('\\', '/');
		if (imagePath.startsWith(directory)) {
			imagePath = resourceValue.substring(directory.length()+1);
		} else {
			System.err.println("Error occurred for image '" + resourceValue + "' (" + getAbstractJavaImage().getFileExtensions()[0] + ").");
			System.err.println("The full image path was written. That's why it isn't able for jar packs.");
		}
		// The node from DOMFactory is deep-imported so that it belongs to this element's document
		// before it is appended.
		propertyElement.appendChild(propertyElement.getOwnerDocument().importNode(
			DOMFactory.createTextNode(AbstractJavaImage.TAG_IMAGE_PATH, imagePath), true));
	}
	abstract AbstractJavaImage getAbstractJavaImage();

	public void convertToProperty(ResourceItem item, Properties properties, String directory) {
		AbstractJavaImage image = (AbstractJavaImage)item;
		String path = image.getImagePath();
		try {
			// Resolves the locale-qualified path against the directory; if canonicalizing fails,
			// the relative path is stored instead.
			File f = new File(directory, path);
			path = f.getCanonicalPath();
		} catch (IOException e) {
			System.err.println("Error occurred for key '" + image.getName() + "'.");
			ExceptionUtil.printTrace(e);
		}
		properties.setProperty(image.getName(), path);
	}
	/**
	 * Suffix test on the lowercased value with no dot required; for example, 'LOGO.GIF' matches
	 * 'gif'.
	 */
	public boolean canBeAppliedTo(String key, String value) {
		AbstractJavaImage img = getAbstractJavaImage();
		String[] extensions = img.getFileExtensions();
		if (extensions == null)
			return false;
		value = value.toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			if (value.endsWith(extensions[i])) {
				return true;
			}
		}
		return false;
	}
}
