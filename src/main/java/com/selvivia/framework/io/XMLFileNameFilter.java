/*
 * Accepts directory entries whose names end with ".xml", comparing case-sensitively, through one
 * shared, lazily created instance.
 */
package com.selvivia.framework.io;

import java.io.File;
import java.io.FilenameFilter;

public class XMLFileNameFilter implements FilenameFilter { 

    /**
     * This field is public and mutable, and accept reads it on each call, so changing it changes
     * what every filter accepts.
     */
    public static String XML_EXTENSION = ".xml";           

    /**
     * The singletonInstance 
     */
    private static XMLFileNameFilter singletonInstance = null;

    /**
     * isntance getter 
     */
    static public synchronized XMLFileNameFilter getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if ( singletonInstance == null )
            singletonInstance = new XMLFileNameFilter();
        return singletonInstance;
    }

    /**
     * Private constructor 
     */
    private XMLFileNameFilter() {}

    public boolean accept(File dir, String name) {
        return name.endsWith(XML_EXTENSION);
    }
}
