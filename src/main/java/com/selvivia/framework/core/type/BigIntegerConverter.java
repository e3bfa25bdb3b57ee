package com.selvivia.framework.core.type;

import java.math.BigInteger;

/**
 * Converter for {@link java.math.BigInteger} type.
 *
 */
public class BigIntegerConverter implements TypeConverter {
    /**
     * Converts given object into a {@link java.math.BigInteger}.
     *
     * @param value The object to convert.
     *
     * @throws TypeConversionException if conversion is not possible.
     *
     * @return a new object as {@link java.math.BigInteger}.
     */
    public Object convertToType(final Object value) throws TypeConversionException {
        // A null value passes through as null rather than failing.
        if (value == null) {
            return null;
        }

        Object ret = null;
        try {
            // Only BigInteger and String are handled; any other Number, such as Long, leaves ret
            // null and is rejected below.
            if (value instanceof BigInteger) {
                ret = value;
            } else if (value instanceof String) {
                ret = new BigInteger((String)value);
            }
        } catch (NumberFormatException nfe) {
            /* ignore conversion errors, checked next */
        }

        // Covers both unsupported types and unparseable text.
        if (ret == null) {
            throw new TypeConversionException("Cannot convert " +
                                               value.getClass().getName() + " '" + value +
                                               "' to a java.math.BigInteger");
        }
        return ret;
    }
}
