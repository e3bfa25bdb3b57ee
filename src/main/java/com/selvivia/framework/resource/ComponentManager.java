package com.selvivia.framework.resource;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This is the ComponentManager class.
 */
public class ComponentManager {

/**
 * HashMap with registered components.
 * <br>&nbsp;<tt><b>Key</b></tt>&nbsp;&nbsp; component name and locale
 * <br>&nbsp;<tt><b>Value</b></tt>&nbsp; ResourceComponent
 */
 private static Map components;

/**
 * private constructor
 */
private ComponentManager() {
	super();
}

public static void loadComponent(String componentName) {
	loadComponent(componentName, null);
}

/**
 * Unlike getResource, a null locale is not replaced here, so this loads the locale-less component
 * "name" rather than the default-locale one.
 */
public static void loadComponent(String componentName, Locale locale) {
	getComponent(componentName, locale).loadAllResources();
}

public static Resource getResource(String componentName, String resourceName) {
	return getResource(componentName, resourceName, null);
}

/**
 * Public lookups replace a null locale with the JVM default locale. Only getResourceInternal can
 * reach the locale-less base component.
 */
public static Resource getResource(String componentName, String resourceName, Locale locale) {
	if (locale == null) {
		locale = Locale.getDefault();
	}

	return getResourceImpl(componentName, resourceName, locale);
}

public static Resource getResource(String componentName, Class cls) {
	return getResource(componentName, cls, null);
}

public static Resource getResource(String componentName, Class cls, Locale locale) {
	if (locale == null) {
		locale = Locale.getDefault();
	}

	String name = cls.getName();
	// Strips a fixed package prefix from the class name: "com.selvivia.revologic." is 23
	// characters and "com.selvivia." is 13. So com.selvivia.revologic.x.Foo becomes "x.Foo".
	if (name.startsWith("com.selvivia.revologic.")) {
		name = name.substring(23);
	} else if (name.startsWith("com.selvivia.")) {
		name = name.substring(13);
	}

	return getResourceImpl(componentName, name, locale);
}

static Resource getResourceInternal(String componentName, String resourceName, Locale locale) {
	return getResourceImpl(componentName, resourceName, locale);
}

public static Object getObject(String componentName, String resourceName, String resourceItemName) {
	return getObject(componentName, resourceName, resourceItemName, null);
}

/**
 * gets an object from the specified resource item. 
 * If even the default resource does not contain the specified resource item,
 * a MissingResourceException is thrown.
 */
public static Object getObject(String componentName, String resourceName, String resourceItemName, Locale locale) {
	Resource resource = getResource(componentName, resourceName, locale);
	return resource.getObject(resourceItemName);
}

public static String getString(String componentName, String resourceName, String resourceItemName) {
	return getString(componentName, resourceName, resourceItemName, null);
}

/**
 * gets an string from the specified resource item. 
 * If even the default resource does not contain the specified resource item,
 * a MissingResourceException is thrown.
 */
public static String getString(String componentName, String resourceName, String resourceItemName, Locale locale) {
	Resource resource = getResource(componentName, resourceName, locale);
	return resource.getString(resourceItemName);
}

private static Resource getResourceImpl(String componentName, String resourceName, Locale locale) {
	ResourceComponent component = getComponent(componentName, locale);
	return component.getResource(resourceName);
}

/**
 * Components are created on first request and kept for the life of the class; nothing removes
 * them. Access to the map is not synchronized.
 */
private static ResourceComponent getComponent(String componentName, Locale locale) {
	String key = determineComponentKey(componentName, locale);
	ResourceComponent retVal = null;

	if (components != null) {
		retVal = (ResourceComponent) components.get(key);
	}

	if (retVal == null) {
		retVal = AbstractComponent.createComponent(componentName, locale);
		if (components == null) {
			components = new HashMap();
		}

		components.put(key, retVal);
	}

	return retVal;
}

private static String determineComponentKey(String componentName, Locale loc) {
	// Same suffix rule as the component path: "core" with de_CH gives "core_de_CH", and a null
	// locale gives "core".
	StringBuffer keyTmp = new StringBuffer(100);
	keyTmp.append(componentName);

	if (loc != null) {
		keyTmp.append('_');
		keyTmp.append(loc.toString());
	}
	return keyTmp.toString();
}

}
