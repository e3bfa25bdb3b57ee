/*
 * Holds a keystroke as the text read from a resource element and turns it into a Swing KeyStroke
 * on each getObject call. initializeFromDOM stores the text and then throws if it does not parse.
 * Because of that check, an item that has been initialized yields a non-null KeyStroke.
 */
package com.selvivia.framework.resource.data;

import com.selvivia.framework.resource.AbstractResourceItem;
import com.selvivia.framework.resource.InvalidValueException;
import com.selvivia.framework.resource.LibUtil;
import com.selvivia.framework.resource.ResourceComponent;

import javax.swing.KeyStroke;

import org.w3c.dom.Element;

/**
 * Resource item holding a keystroke description.
 */
public class TKeystroke extends AbstractResourceItem {
	private String object;

	public Object getObject() {
		return KeyStroke.getKeyStroke(object);
	}

	public String getMimeType() {
		return "data/keystroke";
	}

	public void initializeFromDOM(ResourceComponent component, Element sourceElement) throws InvalidValueException {
		super.initializeFromDOM(component, sourceElement);
		final String stringValue = LibUtil.getNodeValue(sourceElement);
		object = stringValue;
		if (getObject() == null) {
			throw new InvalidValueException("The value of the tag '" + getName() + "' ('" + stringValue + "') is not a keystroke.");
		}
	}
	/**
	 * Returns the raw stored text, not the parsed KeyStroke; TKeystrokeConverter writes this text
	 * after its prefix.
	 */
	public String toString() {
		return object;
	}
}
