package com.selvivia.framework.core.type;

import java.math.BigDecimal;

/**
 * Converter for {@link java.math.BigDecimal} type.
 *
 */
public class BigDecimalConverter implements TypeConverter {
    /**
     * Converts given object into a {@link java.math.BigDecimal}.
     *
     * @param value The object to convert.
     *
     * @throws TypeConversionException if conversion is not possible.
     *
     * @return a new object as {@link java.math.BigDecimal}.
     */
    public Object convertToType(final Object value) throws TypeConversionException {
        // Null passes through as null.
        if (value == null) {
            return null;
        }

        Object ret = null;
        try {
            if (value instanceof BigDecimal) {
                ret = value;
            } else if (value instanceof String) {
                ret = new BigDecimal((String)value);
            } else if (value instanceof Number) {
                // Through the decimal text, so a Double 0.1 becomes 0.1, not its binary value.
                ret = new BigDecimal(value.toString());
            }
        } catch (NumberFormatException nfe) {
            /* ignore conversion errors, checked next */
        }

        if (ret == null) {
            throw new TypeConversionException("Cannot convert " +
                                               value.getClass().getName() + " '" + value +
                                               "' to a java.math.BigDecimal");
        }
        return ret;
    }
}
