package com.selvivia.framework.resource.primitive;

import com.selvivia.framework.resource.ResourceItem;
import com.selvivia.framework.resource.propertyconverter.ResourceItemConverter;

import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 
 * Converter for the primitive type integer that ends with the name "_Integer". 
 */
public class TIntegerConverter implements ResourceItemConverter {

    /**
     * Suffix matched against the property key. For example, "count_Integer" matches but
     * "count_integer" does not.
     */
    public final static String TYPE_INTEGER = "_Integer";

    /**
     * @see com.selvivia.framework.resource.propertyconverter.ResourceItemConverter#convertToElement(org.w3c.dom.Element, java.lang.String, java.lang.String, java.lang.String)
     */
    public void convertToElement(Element propertyElement, String value, String sourcePath, String currentComponent) {
        // The value goes in unchanged as the element's text. It is parsed only later, when
        // TInteger reads it.
        Document doc = propertyElement.getOwnerDocument();
        propertyElement.appendChild(doc.createTextNode(value));
    }

    /**
     * @see com.selvivia.framework.resource.propertyconverter.ResourceItemConverter#convertToProperty(com.selvivia.framework.resource.ResourceItem, java.util.Properties, java.lang.String)
     */
    public void convertToProperty(ResourceItem item, Properties properties, String sourcePath) {
        // Integer 42 is stored as "42" under the item's name; an item without text as "".
        properties.setProperty(item.getName(), item.getObject() == null ? "" : item.getObject().toString());
    }

    /**
     * @see com.selvivia.framework.resource.propertyconverter.ResourceItemConverter#canBeAppliedTo(java.lang.String, java.lang.String)
     */
    public boolean canBeAppliedTo(String key, String value) {
        // Only the key is tested; the second argument is ignored.
        return key.endsWith(TYPE_INTEGER);
    }

}
