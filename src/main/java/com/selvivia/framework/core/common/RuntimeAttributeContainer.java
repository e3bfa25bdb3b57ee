/*
 * Declares get, set and remove for named objects held at runtime.
 */
package com.selvivia.framework.core.common;

public interface RuntimeAttributeContainer {

    public Object getRuntimeAttribute(String name);

    public void setRuntimeAttribute(String name, Object value);

    public void removeRuntimeAttribute(String name);
}
