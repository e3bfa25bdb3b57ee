/*
 * Signals property-access failures from PropertyAccessUtil, such as a null base object, no getter,
 * setter, field or map, or a failed conversion.
 */
package com.selvivia.framework.core.property;

import com.selvivia.framework.core.exception.NestedException;

/**
 * Thrown by <tt>PropertyAccessUtil</tt>.
 */
public class PropertyException extends NestedException {
    public PropertyException(String message) {
        super(message);
    }

    public PropertyException(Exception exception) {
        super(exception);
    }

    /**
     * Used to wrap reflection exceptions, keeping the property path in the message.
     */
    public PropertyException(String message, Exception exception) {
        super(message, exception);
    }
}
