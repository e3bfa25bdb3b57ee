package com.selvivia.framework.resource;

import java.util.Iterator;

/**
 * The Resource provides access to the resource items. It defines the external
 * interface.
 * 
 * Resource items are accessed by their name. In order to simplify the access to
 * related resources the items allow a prefixed name part, which is here called
 * 'resource grouping'. The grouping prefix is separated by a dot.
 * 
 */
public interface Resource {

    /**
     * The XML element tag name to be used for resources.
     */
    static String TAG_RESOURCE = "resource";

    /** Resource XML attribute: are (most of the) resources to preload? */
    static String ATTRIBUTE_PRELOAD = "preload";

    /**
     * The XML element tag name to be used for resource items.
     */
    static String TAG_RESOURCE_ITEM = "item";

    /** The XML element tag name to be used for importing other resources. */
    static String TAG_IMPORT = "import";

    /** Import XML attribute: the name of the resource to import. */
    static String ATTRIBUTE_IMPORT_RESOURCE = "resource";

    /** Import XML attribute: the name of the component containing the resource to import. */
    static String ATTRIBUTE_IMPORT_COMPONENT = "component";

    /** The XML element tag name to be used for a group. */
    static String TAG_GROUP = "group";

    /** Group XML attribute: the name of the group. */
    static String ATTRIBUTE_GROUP_NAME = "name";

    /**
     * Returns the value of the string resource specified by its key. The key may
     * be groupable and will be handled accordingly.
     * 
     * @param key
     *            a key specifying the resource to be read.
     * @return the value as a string (using the resource's language).
     */
    String getString(String key);

    /**
     * Returns the value of the string resource specified by its key. The key may
     * be groupable and will be handled accordingly. The args are used to format
     * the returned string.
     * 
     * @param key
     *            a key specifying the resource to be read.
     * @param args
     *            the arguments used to format the resource's value.
     * @return the value as a string (using the resource's language).
     * @see java.text.MessageFormat
     */
    String getString(String key, Object[] args);

    /**
     * Returns the value of the (non-string) resource specified by its key. The
     * key may be groupable and will be handled accordingly.
     * 
     * @param key
     *            a key specifying the resource to be read.
     * @return the value.
     */
    Object getObject(String key);

    /**
     * Returns an iteration of the resource keys.
     */
    Iterator getKeys();

    /**
     * Returns an iteration of the resource keys of this resource only.
     */
    Iterator getMyKeys() throws ResourceException;

    /*
     * Returns a resource item instead of a plain object or string.
     */
    ResourceItem getResourceItem(String key);

    /**
     * Should this resource be preloaded during initialization of the component?
     * This is usually defined in the resource XML file.
     */
    boolean isPreloadEnabled();

    /**
     * Add a resource item. This method is only used during initialization of
     * the resource.
     */
    void addResourceItem(ResourceItem i);

    /**
     * Add another resource to be used to find a resource item that is not found
     * in this resource. This method is only used during initialization of the
     * resource.
     */
    void addImport(Resource importResource);

    /**
     * Return the name of this resource.
     */
    String getName();

    /*
     * Enable preloading. This method is only used during initialization of the
     * resource.
     */
    void setPreloadEnabled(boolean enable);

    /**
     * Load the actual resource objects. This method is only used during
     * initialization of the resource. The resource itself manages the actual
     * loading of the objects.
     */
    void loadResourceItems();

}
