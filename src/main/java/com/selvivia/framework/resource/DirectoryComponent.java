package com.selvivia.framework.resource;

import com.selvivia.framework.log4j.LogUtil;
import com.selvivia.framework.util.CollectionUtil;
import com.selvivia.framework.util.xml.XMLException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * This is the DirectoryComponent class.
 */
public class DirectoryComponent extends AbstractComponent {

/** all Resources of this component */
private Map resourceTable;

/**
 * constructor
 * @param componentName name of this component
 * @param locale locale of this component
 * @param componentPath path of this component
 */
protected DirectoryComponent(String componentName, Locale locale, String componentPath) {
	super(componentName, locale);

	setComponentPath(componentPath);
}

public boolean readOnInitialize() {
	return false;
}

public byte[] readFileByteArray(String path) throws IOException {
	InputStream iStream = openFileInputStream(path);

	if (iStream == null) {
		return null;
	}

	try {
		byte[] data = new byte[iStream.available()];
		iStream.read(data);
		return data;
	} finally {
		iStream.close();
	}
}

public String determineFilePathForMessages(String filePath) {
	StringBuffer retVal = new StringBuffer(200);

	if (componentPath != null) {
		retVal.append(componentPath);
		retVal.append('/');
	}
	retVal.append(filePath);
	return retVal.toString();
}

/**
 * gets an resource, or read it from file
 * @param resourceName name of resource
 * @return the resource
 */
public Resource getResource(String resourceName) {
	// Each resource is read from disk once and then served from resourceTable.
	if (resourceTable == null) {
		return readResource(resourceName);
	}

	Object o = resourceTable.get(resourceName);

	if (o != null) {
		return (Resource) o;
	} else {
		return readResource(resourceName);
	}
}

/**
 * read the specified resource
 * <p>
 * @param resourceName name of resource
 * @return the new Resource, empty if its file could not be read
 * @throws IllegalArgumentException thrown if resourceName is null
 */
private Resource readResource(String resourceName) throws IllegalArgumentException {
	if (resourceName == null) {
		throw new IllegalArgumentException("Resource name must not be null.");
	}

	ResourceImpl resource = new ResourceImpl(resourceName, this);

	if (resourceTable == null) {
		resourceTable = new HashMap();
	}

	// The resource is registered before parsing. An import of this same resource during the read
	// then finds this instance instead of reading the file again.
	resourceTable.put(resourceName, resource);

	// Example: componentPath ".../core_de" and resource "messages" give
	// ".../core_de/messages_de.xml", so the locale appears in both the directory and the file
	// name.
	String fullRName = new StringBuffer().append(componentPath).append(File.separator).append(determineResourceFileName(resourceName)).toString();

	InputStream in = null;

	try {
		in = new FileInputStream(fullRName);
		InputSource source = new InputSource(in);
		readResource(source, resource);
	} catch (XMLException e) {
		/* in case, the file could not be parsed at all. */
		Logger.getLogger("framework").error(LogUtil.format("XML error reading resource file ''{0}'' (component: ''{1}'')", new Object[] {
			fullRName,
			getName(),
			e }));
	} catch (IOException e) {
		/* I/O error: log instead of throw for not to break the entire application */
		Logger.getLogger("framework").error(LogUtil.format("I/O error reading resource file ''{0}'' (component: ''{1}'')", new Object[] {
			fullRName,
			getName(),
			e }));
	} finally {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				//just close, don't care at all
			}
		}
	}

	return resource;
}

/**
 * get a resource stream
 * <p>
 * @return the stream
 * @param path the file path relative to this component.
 * @exception FileNotFoundException thrown if the file could not found
 */
private InputStream openFileInputStream(String path) throws IOException {
	// A null path yields a null stream, and readFileByteArray then returns null.
	if (path == null) {
		return null;
	}

	if (componentPath == null) {
		return new FileInputStream(path);
	}

	return new FileInputStream(componentPath + File.separator + path);
}

protected String[] getResourceNameList() {
	File dir = new File(getComponentPath());
	// list() returns null when the path is not a readable directory.
	String[] resourceFiles = dir.list();
	if (resourceFiles == null) {
		return null;
	}

	ArrayList resourceNames = new ArrayList();

	for (int i = 0; i < resourceFiles.length; i++) {
		// The name is cut at the last locale suffix and ".xml", anywhere in the file name: with
		// locale de, "messages_de.xml" becomes "messages", and "a_de.xml.bak" becomes "a".
		int pos = resourceFiles[i].lastIndexOf(determineResourceFileName(""));
		if (pos != -1) {
			resourceNames.add(resourceFiles[i].substring(0, pos));
		}
	}
	return CollectionUtil.toStringArray(resourceNames);
}
}
