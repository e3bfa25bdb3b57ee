package com.selvivia.framework.resource.primitive;

import com.selvivia.framework.resource.ResourceItem;
import com.selvivia.framework.resource.propertyconverter.ResourceItemConverter;

import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 
 * Converter for the primitive type character that ends with the name "_Character". 
 */
public class TCharacterConverter implements ResourceItemConverter {

    /**
     * Suffix matched against the property key. For example, "title_Character" matches but
     * "title_character" does not, since the test is case-sensitive.
     */
    public final static String TYPE_CHARACTER = "_Character";

    /**
     * @see com.selvivia.framework.resource.propertyconverter.ResourceItemConverter#convertToElement(org.w3c.dom.Element, java.lang.String, java.lang.String, java.lang.String)
     */
    public void convertToElement(Element propertyElement, String value, String sourcePath, String currentComponent) {
        // The value goes in unchanged as the element's text. TCharacter later keeps only its first
        // character.
        Document doc = propertyElement.getOwnerDocument();
        propertyElement.appendChild(doc.createTextNode(value));
    }

    /**
     * @see com.selvivia.framework.resource.propertyconverter.ResourceItemConverter#convertToProperty(com.selvivia.framework.resource.ResourceItem, java.util.Properties, java.lang.String)
     */
    public void convertToProperty(ResourceItem item, Properties properties, String sourcePath) {
        // Writing calls toString, so 'x' is stored as "x" under the item's name; an item without
        // text as "".
        properties.setProperty(item.getName(), item.getObject() == null ? "" : item.getObject().toString());
    }

    /**
     * @see com.selvivia.framework.resource.propertyconverter.ResourceItemConverter#canBeAppliedTo(java.lang.String, java.lang.String)
     */
    public boolean canBeAppliedTo(String key, String value) {
        // Only the key is tested; the second argument is ignored.
        return key.endsWith(TYPE_CHARACTER);
    }

}
