/*
 * Converts keystroke items between property values of the form 'keystroke <text>' and the text
 * content of a resource element. convertToProperty adds the prefix, including its trailing space,
 * and convertToElement removes it again.
 */
package com.selvivia.framework.resource.data;

import com.selvivia.framework.resource.ResourceItem;
import com.selvivia.framework.resource.propertyconverter.ResourceItemConverter;

import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TKeystrokeConverter implements ResourceItemConverter {
private static final String TYPE_KEYSTROKE = "keystroke ";

public void convertToElement(Element propertyElement, String resourceValue, String directory,
          String componentNameWithLocale) {
    final Document doc = propertyElement.getOwnerDocument();
    // The prefix is removed by cutting its length from the front, which fits the values
    // canBeAppliedTo accepts; for example, 'keystroke ctrl S' becomes 'ctrl S'.
    int pos = resourceValue.indexOf(TYPE_KEYSTROKE);
    if (pos != -1) {
          resourceValue = resourceValue.substring(TYPE_KEYSTROKE.length());
    }
    propertyElement.appendChild(doc.createTextNode(resourceValue));
}

public void convertToProperty(ResourceItem item, Properties properties, String directory) {
    properties.setProperty(item.getName(), TYPE_KEYSTROKE + item.toString());
}

public boolean canBeAppliedTo(String key, String value) {
    return (value.startsWith(TYPE_KEYSTROKE));
}
}
