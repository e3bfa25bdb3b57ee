package com.selvivia.framework.util.shellmatcher;

import com.selvivia.framework.core.property.PropertyAccessUtil;
import com.selvivia.framework.core.property.PropertyException;

import java.io.Serializable;

/**
 * <code>MultiPattern</code> is one pattern of a {@link MultiMatcher}: the name of an
 * attribute and the value the attribute of a matched object must have.
 */
public class MultiPattern implements Serializable {

	private String attributeName;
	/**
	 * A String value is a shell pattern for the attribute's text; any other value must equal
	 * the attribute.
	 */
	private Object value;

	/**
	 * Creates the MultiPattern object
	 * @param attributeName the name of the attribute
	 * @param value the value as object, but must be comparable
	 */
	public MultiPattern(String attributeName, Object value) {
		this.attributeName = attributeName;
		this.value = value;
	}

	/**
	 * @return true if the attribute of the object matches the value; an object without the
	 * attribute does not match
	 */
	public boolean match(Object o) {
		Object attribute;
		try {
			attribute = PropertyAccessUtil.getProperty(o, attributeName);
		} catch (PropertyException pe) {
			return false;
		}
		if (value == null || attribute == null) {
			return value == attribute;
		}
		if (value instanceof String) {
			ShellMatcher sm = new ShellMatcher();
			sm.setPattern((String) value);
			return sm.match(attribute.toString());
		}
		return value.equals(attribute);
	}
}
