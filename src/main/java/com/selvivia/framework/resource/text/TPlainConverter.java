/*
 * Converts plain-text resource items between property and XML form. A property value becomes a
 * text node appended to the given element, and an item's value is written back into Properties
 * under the item's name.
 */
package com.selvivia.framework.resource.text;

import com.selvivia.framework.resource.ResourceItem;
import com.selvivia.framework.resource.propertyconverter.ResourceItemConverter;

import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TPlainConverter implements ResourceItemConverter 
{
	public static final String TYPE_TEXT = "_Text";

	public void convertToElement(Element propertyElement, String resourceValue, String directory,
		String componentNameWithLocale) 
	{
		Document doc = propertyElement.getOwnerDocument();
		propertyElement.appendChild(doc.createTextNode(resourceValue));
	}

	public void convertToProperty(ResourceItem item, Properties properties, String directory) 
	{
		// The cast assumes the item holds a String, as TPlain does. Properties.setProperty throws
		// NullPointerException on a null value.
		properties.setProperty(item.getName(), (String) item.getObject());
	}

	public boolean canBeAppliedTo(String key, String value) 
	{
		// Only the key's suffix decides. For example, jButton1_Text matches while counter_Integer
		// does not, and the value is never checked.
		return (key.endsWith(TPlainConverter.TYPE_TEXT));
	}

}
