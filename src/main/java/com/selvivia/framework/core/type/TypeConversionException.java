package com.selvivia.framework.core.type;

import com.selvivia.framework.core.exception.NestedException;

/**
 * An (nested) exception thrown if a type conversion fails.
 *
 */
public class TypeConversionException extends NestedException {
    /**
     * A new type-conversion exception.
     *
     * @param msg the error message.
     */
    public TypeConversionException(final String msg) {
        // Form used by the converters here, with a message naming the source class, the value and
        // the target type.
        super(msg);
    }

    /**
     * A new type-conversion exception.
     *
     * @param e the nested exception.
     */
    public TypeConversionException(final Exception e) {
        super(e);
    }

    /**
     * A new type-conversion exception.
     *
     * @param msg the error message.
     * @param e the nested exception.
     */
    public TypeConversionException(final String msg, final Exception e) {
        super(msg, e);
    }
}
