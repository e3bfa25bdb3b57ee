/*
 * Holds an integer parsed from a resource item's XML element, reported under the type
 * "primitive/integer". initializeFromDOM lets the base class handle the element, then parses the
 * element's text and turns a parse failure into an InvalidValueException.
 */
package com.selvivia.framework.resource.primitive;

import com.selvivia.framework.resource.AbstractResourceItem;
import com.selvivia.framework.resource.InvalidValueException;
import com.selvivia.framework.resource.LibUtil;
import com.selvivia.framework.resource.ResourceComponent;

import org.w3c.dom.Element;

/** 
 * Marks a resource item as integer. 
 */
public class TInteger extends AbstractResourceItem {

    /**
     * Stays null only when the node value is null.
     */
    private Integer object;
    
    /* (non-Javadoc)
     * @see com.selvivia.framework.resource.ResourceItem#getObject()
     */
    public Object getObject() {
        return object;
    }

    /* (non-Javadoc)
     * @see com.selvivia.framework.resource.ResourceItem#getMimeType()
     */
    public String getMimeType() {
        
        return "primitive/integer";
    }

    /* (non-Javadoc)
     * @see com.selvivia.framework.resource.AbstractResourceItem#initializeFromDOM(
    	com.selvivia.framework.resource.ResourceComponent, org.w3c.dom.Element)
     */
    public void initializeFromDOM(ResourceComponent comp, Element item) throws InvalidValueException {
        super.initializeFromDOM(comp, item);
        String value = LibUtil.getNodeValue(item);
        if (value != null) {
            try {
                // Integer(String) accepts an optional sign followed by decimal digits: "-42"
                // parses, while " 42", "1.5", "" and "3000000000" (above Integer.MAX_VALUE) all
                // throw NumberFormatException.
                object = new Integer(value);
            } catch (NumberFormatException e) {
                // The failure becomes the checked InvalidValueException, naming the tag and the
                // raw value, so empty text fails here instead of leaving object null.
                throw new InvalidValueException("The value of the tag '" + getName() + "' ('" + value + "') is not an integer value.");
            }
        }
    }
}
