/*
 * Builds resource components for a component name and locale, and parses their XML resource files
 * into Resource objects. createComponent derives a path from the configured component directory,
 * the name and the locale, then picks a directory, jar or empty component depending on what exists
 * on disk. readResource parses a document, copies the root's preload flag into the resource and
 * walks its children recursively, adding items, flattening groups into dotted names and linking
 * imports. Subclasses supply the resource name list and resource lookup, which loadAllResources
 * combines to load every item.
 */
package com.selvivia.framework.resource;

import com.selvivia.framework.log4j.LogUtil;
import com.selvivia.framework.util.xml.XMLException;
import com.selvivia.framework.util.xml.XMLUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Represents abstraction layer for different styles of component implementation.
 */
public abstract class AbstractComponent implements ResourceComponent {

/** root resource file extension (*.xml) */
protected static String RESOURCE_EXTENSION = ".xml";

/** locale of this component */
protected Locale locale;

/** name of this component */
protected String componentName;

/** Path of this component */
protected String componentPath;


/**
 * A directory at the derived path is chosen before a file named with the jar extension appended.
 * If neither exists, an empty component is returned rather than an error. The canonical path is
 * preferred, and the raw path is used when resolving it throws.
 */
static ResourceComponent createComponent(String compName, Locale loc) {
	String path = determineComponentPath(compName, loc);
	File cFile = new File(path);
	if (cFile.isDirectory()) {
		String compPath = null;
		try {
			compPath = cFile.getCanonicalPath();
		} catch (IOException e) {
			compPath = path;
		}
		return new DirectoryComponent(compName, loc, compPath);
	} else {
		cFile = new File(path + JARComponent.JAR_EXTENSION);
		if (cFile.isFile()) {
			String compPath = null;
			try {
				compPath = cFile.getCanonicalPath();
			} catch (IOException e) {
				compPath = path + JARComponent.JAR_EXTENSION;
			}
			return new JARComponent(compName, loc, compPath);
		} else {
			return new EmptyComponent(compName, loc);
		}
	}
}


/**
 * Builds a new component on every call instead of going through ComponentManager's cache, then
 * asks it for the named resource.
 */
public static Resource loadResource(String compName, String resourceName, Locale loc) {
	ResourceComponent rc;
	rc = createComponent(compName, loc);
	return rc.getResource(resourceName);
}

protected AbstractComponent(String componentName, Locale locale) {
	this.componentName = componentName;
	this.locale = locale;
}

protected void setComponentPath(String path) {
	componentPath = path;
}

public String getComponentPath() {
	return componentPath;
}

public String getName() {
	return componentName;
}

public Locale getLocale() {
	return locale;
}

/**
 * Does nothing when the subclass reports no names (null). Otherwise each named resource is fetched
 * and told to load its items.
 */
public void loadAllResources() {
	String[] resourceNames = getResourceNameList();
	if (resourceNames == null) {
		return;
	}

	for (int i = 0; i < resourceNames.length; i++) {
		getResource(resourceNames[i]).loadResourceItems();
	}
}

/**
 * Example: directory /home/resource, name core and locale de_DE give /home/resource/core_de_DE.
 * When the directory or locale is null, that part and its separator are left out.
 */
private static String determineComponentPath(String compName, Locale loc) {
	String componentDirectory = ConfigurationProperties.getComponentDirectory(compName);
	StringBuffer retVal = new StringBuffer(200);

	if (componentDirectory != null) {
		retVal.append(componentDirectory);
		retVal.append("/");
	}

	retVal.append(compName);

	if (loc != null) {
		retVal.append('_');
		retVal.append(loc.toString());
	}
	return retVal.toString();
}

protected abstract String[] getResourceNameList();

/**
 * creates the resource-file-name from resource-name and locale
 */
protected String determineResourceFileName(String resourceName) {
	// Example: resource messages with locale de gives messages_de.xml, and with a null locale
	// messages.xml. An empty name yields only the suffix, which DirectoryComponent uses to cut
	// resource names out of file names.
	StringBuffer retVal = new StringBuffer(100);
	retVal.append(resourceName);
	if (locale != null) {
		retVal.append('_');
		retVal.append(locale);
	}
	retVal.append(RESOURCE_EXTENSION);
	return retVal.toString();
}

protected void readResource(InputSource source, Resource resource) throws XMLException, ResourceException {
	try {
		Document doc = XMLUtil.parseDocument(source);
		Element root = doc.getDocumentElement();
		// A missing attribute is an empty string, which Boolean.valueOf reads as false, so
		// preloading is on only for "true" in any case. It must be set before the items are added,
		// because each item checks the flag when it is created.
		resource.setPreloadEnabled(Boolean.valueOf(root.getAttribute("preload")).booleanValue());
		addResourceItem(root, resource, null);
	} catch (ResourceException e) {
		// Only ResourceException is caught here. It is logged and rethrown wrapped with the
		// resource and component names, while XMLException propagates unchanged.
		String msg = LogUtil.format("Error in resource ''{0}'' (component: ''{1}'')", new Object[] {
			resource.getName(), getName(), e });
		Logger.getLogger("framework").error(msg);
		throw new ResourceException(msg, e);
	}

}

/**
 * adds the resource items of a given resource to another resource.
 * @param parentNode XML parent node.
 * @param resource The resource to read.
 */
private void addResourceItem(Element parentNode, Resource resource, String groupPath) {
	// Text and comment nodes are skipped by the instanceof check below.
	NodeList items = parentNode.getChildNodes();
	int itemNumber = items.getLength();
	for (int i = 0; i < itemNumber; i++) {
		if (items.item(i) instanceof Element) {
			Element child = (Element) items.item(i);
			
			if (child.getTagName().equals("item")) {
				resource.addResourceItem(AbstractResourceItem.createResourceItem(child, this, groupPath, resource.isPreloadEnabled()));
			} else if (child.getTagName().equals("group")) {
				String groupName = child.getAttribute("name");
				// Nested groups join with dots: an item inside group b inside group a gets the
				// group path a.b.
				String path = groupPath == null ? groupName : groupPath + "." + groupName;
				addResourceItem(child, resource, path);
			} else if (child.getTagName().equals("import")) {
				String importResourceName = child.getAttribute("resource");
				String importResourceComponentName = child.getAttribute("component");
				Resource res = null;
				// An import with a non-blank component attribute is fetched through
				// ComponentManager in this component's locale. Otherwise it is fetched from this
				// same component.
				if (importResourceComponentName != null && importResourceComponentName.trim().length() != 0) {
					res = ComponentManager.getResource(importResourceComponentName, importResourceName ,locale);
				} else {
					res = getResource(importResourceName);
				}
	
				resource.addImport(res);
			} else {
				// Any other tag aborts reading, and readResource then logs and wraps this
				// exception.
				throw new ResourceException("Unexpected Resource encountered : " + child);
			}
		}
	}
}

}
