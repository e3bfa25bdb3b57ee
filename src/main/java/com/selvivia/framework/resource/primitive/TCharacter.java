/*
 * Holds one character read from a resource item's XML element, reported under the type
 * "primitive/character". After the base class handles the element, initializeFromDOM keeps the
 * first character of its text.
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
public class TCharacter extends AbstractResourceItem {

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
        return "primitive/character";
    }

   
    /* (non-Javadoc)
     * @see com.selvivia.framework.resource.AbstractResourceItem#initializeFromDOM(
    	com.selvivia.framework.resource.ResourceComponent, org.w3c.dom.Element)
     */
    public void initializeFromDOM(ResourceComponent comp, Element item) throws InvalidValueException {
        super.initializeFromDOM(comp, item);
        String value = LibUtil.getNodeValue(item);
        // The && stops before length() when the value is null. For "ab", toCharArray()[0] gives
        // 'a'. Null or empty text leaves object null, so getObject returns null.
        if (value != null && value.length() > 0)
            object = new Character(value.toCharArray()[0]);
    }
}
