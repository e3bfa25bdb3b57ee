package com.selvivia.framework.io.xml;

import com.selvivia.framework.core.exception.NestedRuntimeException;

/**
 * Unchecked, so XClassMappingResolver.resolve can throw it from an override that declares no
 * checked exceptions. A given cause is kept as the nested exception.
 */
public class XResolvingException extends NestedRuntimeException {
    /**
     * Constructs an instance with the specified detail string.
     * 
     * @param msg The detail string.
     */
    public XResolvingException(final String msg) {
        super(msg);
    }

    /**
     * Constructs an instance with the specified nested exception.
     * 
     * @param exception The nested exception.
     */
    public XResolvingException(final Exception exception) {
        super(exception);
    }

    /**
     * Constructs an instance with the specified detail string and nested exception.
     * 
     * @param msg The detail string.
     * @param exception The nested exception.
     */
    public XResolvingException(final String msg, final Exception exception) {
        super(msg, exception);
    }
}
