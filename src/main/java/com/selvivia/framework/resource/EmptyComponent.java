package com.selvivia.framework.resource;

import java.util.Locale;

/**
 * The class EmptyComponent represents an empty component.
 */
public class EmptyComponent extends AbstractComponent {

/**
 * constructor
 * @param componentName name of this component
 * @param locale locale of this component
 */
public EmptyComponent(String componentName, Locale locale) {
	super(componentName, locale);
}

public boolean readOnInitialize() {
	return false;
}

/**
 * A new resource is built on every call and never cached. Lookups still fall back through the
 * parent locales.
 */
public Resource getResource(String resourceName) {
	return (new EmptyResource(resourceName, this));
}

public byte[] readFileByteArray(String relativePath) {
	return null;
}

public String determineFilePathForMessages(String filePath) {
	return filePath;
}

/**
 * Null makes loadAllResources a no-op.
 */
protected String[] getResourceNameList() {
	return null;
}

}
