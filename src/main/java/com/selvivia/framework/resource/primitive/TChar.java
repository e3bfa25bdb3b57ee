/*
 * Holds one character read from a resource item's XML element, reported under the type
 * "primitive/char". initializeFromDOM lets the base class handle the element first, then keeps
 * only the first character of the element's text.
 */
package com.selvivia.framework.resource.primitive;

import com.selvivia.framework.resource.AbstractResourceItem;
import com.selvivia.framework.resource.InvalidValueException;
import com.selvivia.framework.resource.LibUtil;
import com.selvivia.framework.resource.ResourceComponent;

import org.w3c.dom.Element;

/** 
 * Marks a resource item as character. 
 */
public class TChar extends AbstractResourceItem {

    /**
     * Stays null until initializeFromDOM finds non-empty text.
     */
    private Character object;
    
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
        
        return "primitive/char";
    }

   
    /* (non-Javadoc)
     * @see com.selvivia.framework.resource.AbstractResourceItem#initializeFromDOM(
    	com.selvivia.framework.resource.ResourceComponent, org.w3c.dom.Element)
     */
    public void initializeFromDOM(ResourceComponent comp, Element item) throws InvalidValueException {
        super.initializeFromDOM(comp, item);
        String value = LibUtil.getNodeValue(item);
        if (value != null) {
            // Empty text leaves object null, as a null value does, so getObject returns null in
            // both cases; for "xyz" only 'x' is kept.
            if (value.length() > 0)
                object = new Character(value.charAt(0));
        }
    }
}
