package com.selvivia.framework.resource;

import com.selvivia.framework.resource.propertyconverter.ResourceItemConverter;
import com.selvivia.framework.util.StringUtil;

/**
 * Info about a resource type. The info could be loaded from a cache, i.e. it is
 * used like a flyweight pattern.
 * <p>
 * The public interface supports access to type information for a particular
 * resource type (given its mime-type as a string).
 * <p>
 * 
 */

public class ResourceItemTypeInfo {

    /**
     * Root package for item classes; each mime type maps to a class below it.
     */
    private static String PACKAGE = "com.selvivia.framework.resource";

    private static String CONVERTER_CLASS_SUFFIX = "Converter";

    /** Given to the constructor, lower-cased by determineResourceItemClassName */
    private String mimeType;

    /** Determined by the constructor based on mimeType */
    private String resourceItemClassName;

    private Class resourceItemClass;

    private Class propertyConverterClass;

    private ResourceItemConverter converter;

    /**
     * Order matters: the class name must exist before either class is loaded. An unsupported mime
     * type throws ResourceException here, so no instance exists for it. A missing converter only
     * leaves propertyConverterClass null.
     */
    public ResourceItemTypeInfo(String mimeType) {
        this.mimeType = mimeType;

        this.resourceItemClassName = determineResourceItemClassName();

        resourceItemClass = loadResourceItemClass();

        propertyConverterClass = loadPropertyConverterClass();
    }


    // [public interface] ======================================================

    public Class getResourceItemClass() {
        return resourceItemClass;
    }

    /**
     * Created on first use and reused afterwards. Returns null when the type has no converter
     * class. The converter class needs a public no-argument constructor.
     */
    public ResourceItemConverter getConverter() {

        if (propertyConverterClass == null) {
            return null;
        }

        if (converter != null) {
            return converter;
        }

        try {
            converter = (ResourceItemConverter) propertyConverterClass.newInstance();
        }
        catch (IllegalAccessException e) {
            throw new ResourceException(new StringBuffer().append(
                    "Access failed to the resource class for mime-type '").append(mimeType).append("'.").toString(), e);
        }
        catch (InstantiationException e) {
            throw new ResourceException(new StringBuffer().append("Resource class for mime-type '").append(mimeType)
                    .append("' can not instantiated.").toString(), e);
        }

        return converter;
    }

    // [private] ===============================================================

    private Class loadPropertyConverterClass() {

        /*
         * Try loading the resourceItemConverter class. Its name is the
         * resource item's class name followed by the 'Converter' suffix.
         */
        try {
            // Example: an item class name C gives C + "Converter", in the same package as the item
            // class.
            String resourceItemConverterClassName = new StringBuffer().append(resourceItemClassName).append(
                    CONVERTER_CLASS_SUFFIX).toString();

            ClassLoader cl = this.getClass().getClassLoader();
            return cl.loadClass(resourceItemConverterClassName);
        }
        catch (ClassNotFoundException e) {
            // not every type has a converter
            return null;
        }
    }

    private Class loadResourceItemClass() throws ResourceException {

        try {
            ClassLoader cl = this.getClass().getClassLoader();
            return cl.loadClass(resourceItemClassName);
        }
        catch (ClassNotFoundException e) {
            throw new ResourceException(new StringBuffer().append("Mime-type '").append(mimeType).append(
                    "' is not supported.").toString());
        }
    }

    private String determineResourceItemClassName() {

        // Lower-cases the field itself, so error messages show the lower-cased type. Example:
        // "Image/GIF" becomes "image/gif", giving the sub-package "image".
        mimeType = mimeType.toLowerCase();

        StringBuffer resourceClass = new StringBuffer(200);
        resourceClass.append(PACKAGE);
        resourceClass.append('.');

        // dots and dashes become underscores, backslashes become slashes
        String tmp = mimeType.replace('.', '_');
        tmp = tmp.replace('-', '_');
        // This runs after the other substitutions, so "image\gif" resolves like "image/gif". A
        // dash becomes '_', as in "x-icon" to "x_icon".
        tmp = tmp.replace('\\', '/');

        // 'type/subtype' maps to the sub-package 'type' and the class 'T' + capitalized 'subtype'
        int index = tmp.indexOf('/');
        // When the slash is at position 0 or there is no slash, the whole string follows 'T' in
        // the root package.
        if (index > 0) {
            resourceClass.append(tmp.substring(0, index));
            resourceClass.append('.');

            resourceClass.append('T');
            resourceClass.append(StringUtil.capitalize(tmp.substring(index + 1)));
        }
        else {
            resourceClass.append('T');
            resourceClass.append(StringUtil.capitalize(tmp));
        }

        return resourceClass.toString();
    }

}
