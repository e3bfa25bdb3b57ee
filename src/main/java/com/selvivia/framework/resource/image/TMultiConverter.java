/*
 * Maps image/multi items between properties and resource elements. convertToElement strips the
 * directory and component prefix from an absolute path, and convertToProperty rebuilds an absolute
 * canonical path from the item's locale-qualified path.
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

/**
 * Converter of image/multi items. It works like AbstractJavaImageConverter, on TMulti's path and
 * extensions; the image types listed before image/multi take the extensions they share.
 */
public class TMultiConverter implements ResourceItemConverter {
	public void convertToElement(Element propertyElement, String resourceValue, String directory, String componentNameWithLocale) {
		// Example: directory '/res', component 'pics' and value '/res/pics/a.tif' leave 'a.tif'. A
		// value outside that directory is written in full after printing a warning.
		directory = (directory.replace('\\', '/') + "/" + componentNameWithLocale);
		String imagePath = resourceValue.replace('\\', '/');
		if (imagePath.startsWith(directory)) {
			imagePath = resourceValue.substring(directory.length()+1);
		} else {
			System.err.println("Error occurred for image '" + resourceValue + "' (multi).");
			System.err.println("The full image path was written. That's why it isn't able for jar packs.");
		}
		propertyElement.appendChild(propertyElement.getOwnerDocument().importNode(
			DOMFactory.createTextNode(TMulti.TAG_IMAGE_PATH, imagePath), true));
	}

	public void convertToProperty(ResourceItem item, Properties properties, String directory) {
		// The cast requires the item to be a TMulti; if canonicalization fails, the relative path
		// is kept.
		TMulti image = (TMulti)item;
		String path = image.getImagePath();
		try {
			File f = new File(directory, path);
			path = f.getCanonicalPath();
		} catch (IOException e) {
			System.err.println("Error occurred for key '" + image.getName() + "'.");
			ExceptionUtil.printTrace(e);
		}
		properties.setProperty(image.getName(), path);
	}

	/**
	 * Suffix match, case-insensitive and with no dot required; for example, 'Photo.JPEG' matches
	 * 'jpeg'.
	 */
	public boolean canBeAppliedTo(String key, String value) {
		value = value.toLowerCase();
		for (int i = 0; i < TMulti.extensions.length; i++) {
			if (value.endsWith(TMulti.extensions[i])) {
				return true;
			}
		}
		return false;
	}
}
