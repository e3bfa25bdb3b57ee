package com.selvivia.framework.resource;

import org.w3c.dom.Element;

public interface ResourceItem {

    /** attribute name (XML) */
    String ATTRIBUTE_DENY_PRELOAD = "denypreload";

    /** attribute name (XML) */
    String ATTRIBUTE_PROPERTY_NAME = "name";

    /** attribute name (XML) */
    String ATTRIBUTE_PROPERTY_TYPE = "type";

    /** Delimiter that separates a group name from the resource item's name. */
    String GROUP_DELIMITER = ".";

    public Object getObject();

    public String getMimeType();

    public String getName();

    /**
     * The group is the key prefix that ResourceGroup joins to item names with a dot.
     */
    void setGroup(String group);

    String getGroup();
    
    public boolean isPreloadDenied();

    /**
     * Called with the element that describes the item. An invalid value raises
     * InvalidValueException.
     */
    public void initializeFromDOM(ResourceComponent component, Element element) throws InvalidValueException;

    public void loadObject();

}
