/*
 * Base for resource items whose value is an ImageIcon loaded from a file under the component.
 * initializeFromDOM reads and validates the relative path from the 'path' child. It loads the
 * image at once if the component reads on initialize; otherwise getObject loads it on first use
 * and caches it in preloadedObject. Subclasses fix the mime type and the lowercase extensions that
 * checkFileExtension compares against.
 */
package com.selvivia.framework.resource.image;

import com.selvivia.framework.resource.AbstractResourceItem;
import com.selvivia.framework.resource.InvalidValueException;
import com.selvivia.framework.resource.LibUtil;
import com.selvivia.framework.resource.ResourceComponent;

import java.awt.MediaTracker;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;

public abstract class AbstractJavaImage extends AbstractResourceItem {
	protected static String TAG_IMAGE_PATH = "path";
	private String path;
	/**
	 * Builds the locale-qualified relative path. For example, component 'icons', locale de_DE and
	 * path 'a/b.png' give 'icons_de_DE', then the separator, then 'a/b.png'; the image converters
	 * resolve this against their directory.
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
		// Backslashes become '/' before the empty check and the extension test, so either
		// separator is accepted in the resource.
		path = path.replace('\\', '/');
		if (path.equals("")) {
			final String message = "The file path of the image '" + getName() + " must not be empty.";
			throw new InvalidValueException(message);
		}
		// The extension is the text after the last '.'. With no dot, lastIndexOf gives -1 and the
		// whole path is tested, so 'logo' fails, while 'img/logo.PNG' gives 'PNG'.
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

	/**
	 * Errors are thrown as InvalidValueException, which is undeclared here and so unchecked.
	 * preloadedObject is set only after decoding succeeds, so after a failure getObject calls this
	 * again.
	 */
	private void readImage() {
		byte[] imageData = null;
		try {
			imageData = component.readFileByteArray(path);
		} catch (IOException x) {
			final String message = "The image '" + path + "' does not exist.";
			throw new InvalidValueException(message);
		}
		if (imageData == null) {
			final String message = "The image '" + component.determineFilePathForMessages(path) + "' does not exist.";
			throw new InvalidValueException(message);
		}
		ImageIcon icon = new ImageIcon(imageData);
		// The toolkit decodes GIF, JPEG and PNG only; other formats (BMP) are decoded by ImageIO,
		// and data that neither decodes is an error, not an empty image.
		if (icon.getImageLoadStatus() != MediaTracker.COMPLETE) {
			try {
				icon = new ImageIcon(ImageIO.read(new ByteArrayInputStream(imageData)));
			} catch (Exception x) {
				throw new InvalidValueException("The image '" + component.determineFilePathForMessages(path) + "' can not be decoded.");
			}
		}
		preloadedObject = icon;
		((ImageIcon)preloadedObject).setDescription(component.determineFilePathForMessages(path));
	}
	protected boolean checkFileExtension(String extension) {
		String[] extensions = getFileExtensions();
		if (extension == null)
			return false;
		// Lowercasing makes 'PNG' match 'png', so subclass extension lists must be lowercase.
		extension = extension.toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			if (extension.equals(extensions[i])) {
				return true;
			}
		}
		return false;
	}
	protected abstract String[] getFileExtensions();
}
