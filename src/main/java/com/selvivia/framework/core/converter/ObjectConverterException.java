/*
 * Reports a conversion failure as a message, a wrapped cause, or both, each passed unchanged to
 * the matching NestedException constructor.
 */
package com.selvivia.framework.core.converter;

import com.selvivia.framework.core.exception.NestedException;

/**
 * An (nested) exception thrown if an object conversion fails.
 */
public class ObjectConverterException extends NestedException {
    public ObjectConverterException(final String msg) {
        super(msg);
    }

    public ObjectConverterException(final Exception e) {
        super(e);
    }

    public ObjectConverterException(final String msg, final Exception e) {
        super(msg, e);
    }
}
