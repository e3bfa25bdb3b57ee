/*
 * Holds a plain-text resource item. initializeFromDOM first passes the element to the base class,
 * then keeps LibUtil.getNodeValue of that element as the value that getObject returns. Until that
 * call, getObject returns null.
 */
package com.selvivia.framework.resource.text;

import com.selvivia.framework.resource.AbstractResourceItem;
import com.selvivia.framework.resource.InvalidValueException;
import com.selvivia.framework.resource.LibUtil;
import com.selvivia.framework.resource.ResourceComponent;

import org.w3c.dom.Element;

public class TPlain extends AbstractResourceItem 
{

	private String object;

	public Object getObject() 
	{
		return object;
	}

	public String getMimeType() 
	{
		return "text/plain";
	}

	public void initializeFromDOM(ResourceComponent component, Element source) throws InvalidValueException 
	{
		super.initializeFromDOM(component, source);

		object = LibUtil.getNodeValue(source);
	}
}
