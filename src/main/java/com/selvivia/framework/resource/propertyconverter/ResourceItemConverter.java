package com.selvivia.framework.resource.propertyconverter;

import com.selvivia.framework.resource.ResourceItem;

import java.util.Properties;

import org.w3c.dom.Element;

/**
 * This interface is implemented by a all property converter of resource item.
 * 
 *
 */
public interface ResourceItemConverter {

    /**
     * This method converts one line into a corresponding element.
     *
     * @param propertyElement The element the goes into the tree.
     * @param value The value of the resource item.
     * @param parentDir The dir, where local files (like images) are stored.
     * @param componentNameWithLocale The name of the component (with locale).
     */
    public void convertToElement(Element propertyElement, String value, String parentDir, String componentNameWithLocale);

    /**
     * Convertes a resource item into a properties file.
     * @param item The resource item.
     * @param properties The properties file. (will be modified)
     * @param sourcePath The locatation of the source.
     */
    public void convertToProperty(ResourceItem item, Properties properties, String sourcePath);

    /**
     * Returns true if this converter can be applied to this line.
     * @param key The key of the line to be converted.
     * @param value The value of the line to be converted.
     * @return true, if this converter fits.
     */
    public boolean canBeAppliedTo(String key, String value);

}
