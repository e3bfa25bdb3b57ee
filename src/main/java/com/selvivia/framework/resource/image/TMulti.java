/*
 * Resource item whose value is a MultiImageIcon built from a file in the component's directory.
 * initializeFromDOM requires a non-empty 'path' child, normalizes backslashes and checks the
 * extension against a fixed list. It then loads the icon immediately only if the component reads
 * on initialize; otherwise getObject loads it lazily and caches it in preloadedObject.
 */
package com.selvivia.framework.resource.image;

import com.selvivia.framework.icon.MultiImageIcon;
import com.selvivia.framework.resource.AbstractResourceItem;
import com.selvivia.framework.resource.InvalidValueException;
import com.selvivia.framework.resource.LibUtil;
import com.selvivia.framework.resource.ResourceComponent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

import org.w3c.dom.Element;

public class TMulti extends AbstractResourceItem {
	protected static String TAG_IMAGE_PATH = "path";
	protected static final String[] extensions = {"png", "gif", "jpg", "jpeg", "tif"};

	private String path;
	/**
	 * Uses the same layout as AbstractJavaImage.getImagePath: component name, an optional '_' plus
	 * locale, the separator, then the path. TMultiConverter resolves this against its directory.
	 */
	String getImagePath() {
		Locale locale = component.getLocale();
		String locString = "";
		if (locale != null) {
			locString += "_" + locale.toString();
		}
		return component.getName() + locString + File.separator + path;
	}
	public Object getObject() throws InvalidValueException {
		// A failed read throws, so preloadedObject is null only until the first successful read.
		if(preloadedObject == null)
			readImage();
		return preloadedObject;
	}
	public void initializeFromDOM(ResourceComponent component, Element sourceElement) throws InvalidValueException {
		super.initializeFromDOM(component, sourceElement);

		/*  <element name="image">
		<element name="path" type="string" />
		</element>
		 */
		path = LibUtil.getChildElementValue(sourceElement, TAG_IMAGE_PATH);
		if (path == null) {
			final String message =
				"The file path of the image '" + getName() + "' must be defined with the tag '" + TAG_IMAGE_PATH + "'.";
			throw new InvalidValueException(message);
		}
		path = path.replace('\\', '/');
		if (path.equals("")) {
			final String message = "The file path of the image '" + getName() + " must not be empty.";
			throw new InvalidValueException(message);
		}
		// The text after the last '.' is tested. For 'pics/a.TIF' that is 'TIF', which is accepted
		// after lowercasing, while 'a.b/c' gives 'b/c' and fails.
		if (!checkFileExtension(path.substring(path.lastIndexOf('.') + 1))) {
			final String message =
				"The file path of the image '"
					+ getName()
					+ "' ('"
					+ path
					+ "') has the wrong file extension for the mime-type '"
					+ getMimeType()
					+ "'.";
			throw new InvalidValueException(message);
		}

		if (component.readOnInitialize()) {
			readImage();
		}
	}

	private void readImage() {
		try {
			// Uses the component's directory directly rather than readFileByteArray. A
			// FileNotFoundException is rethrown as InvalidValueException.
			preloadedObject = new MultiImageIcon(component.getComponentPath() + File.separator + path);
		} catch (FileNotFoundException e) {
			throw new InvalidValueException(e.getMessage());
		}
	}
	public String getMimeType() {
		return "image/multi";
	}

	/**
	 * No null check is needed because the caller passes a substring, which is never null. The list
	 * includes tif, which none of the single-format image items accept.
	 */
	protected boolean checkFileExtension(String extension) {
		extension = extension.toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			if (extension.equals(extensions[i])) {
				return true;
			}
		}
		return false;
	}
}
