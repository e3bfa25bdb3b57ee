package com.selvivia.framework.resource;

import com.selvivia.framework.codec.ReadUtil;

import org.w3c.dom.Element;

/**
 * XML helpers of the resource items. The text of an element is read the same way the codec reads
 * it (ReadUtil): the first child's value, trimmed.
 */
public class LibUtil {

/**
 * private constructor
 */
private LibUtil() {
	super();
}

/**
 * Gets the text of an element, or null when it has none.
 */
public static String getNodeValue(Element element) {
	return ReadUtil.getNodeValue(element);
}

/**
 * Gets the text of the child element with the given tag name, or null when there is no such child.
 */
public static String getChildElementValue(Element element, String childName) {
	return ReadUtil.getChildElementValue(element, childName);
}

}
