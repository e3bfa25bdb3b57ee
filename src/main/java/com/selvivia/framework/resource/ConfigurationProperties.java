/*
 * Resolves the directory that holds a component's resources from a home directory and an optional
 * per-component setting.
 */
package com.selvivia.framework.resource;

import com.selvivia.framework.applicationloader.RootDir;
import com.selvivia.framework.setting.SettingMgr;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Set a home directory to search in for resources
 */
public class ConfigurationProperties {

public static final String DEFAULT_COMPONENT_DIR = "resource";

private static String homeDir = null;


public static void setHomeDir(String dir) {
	homeDir = dir;
}


public static String getComponentDirectory(String componentName) {

	// Falls back to RootDir on the first lookup unless setHomeDir was called earlier.
	if (homeDir == null)
		homeDir = RootDir.getRootDir();

	// Example: component core reads selvivia.resource.core.dir; with no setting the result is
	// home/resource.
	String relativePath = SettingMgr.getInstance().getStringSetting("selvivia.resource." + componentName + ".dir");

	if (relativePath == null) {
		return homeDir + File.separator + DEFAULT_COMPONENT_DIR;

	} else {
		File f = new File(homeDir + File.separator + relativePath);

		try {
			return f.getCanonicalPath();
		} catch (IOException e) {
			Logger.getLogger("framework").error("Path for component ''" + componentName + "'' is invalid", e);
			// If canonicalizing fails, the bare setting is returned, not joined to the home
			// directory.
			return relativePath;
		}

	}
}
}
