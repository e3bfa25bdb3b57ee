package com.selvivia.framework.core.common;

/**
 * ErrorDescription tries this name first when it names an error source.
 */
public interface Qualified {
    /**
     * Returns the qualified name of the object.
     *
     * @return The qualified name
     */
    public String getQualifiedName();
}
