package com.selvivia.framework.core.type;

/**
 * Converter for {@link java.lang.Long} type.
 *
 */
public class LongConverter implements TypeConverter {
    /**
     * Converts given object into a {@link java.lang.Long}.
     *
     * @param value The object to convert.
     *
     * @throws TypeConversionException if conversion is not possible.
     *
     * @return a new object as {@link java.lang.Long}.
     */
    public Object convertToType(final Object value) throws TypeConversionException {
        // Null passes through as null.
        if (value == null) {
            return null;
        }

        Object ret = null;
        try {
            if (value instanceof Long) {
                ret = value;
            } else if (value instanceof String) {
                // Text must be plain decimal; "1.5" or a value beyond long range throws and is
                // reported below.
                ret = new Long((String)value);
            } else if (value instanceof Number) {
                // Other numbers are narrowed by truncation: Double 7.9 becomes 7, a BigInteger
                // keeps its low 64 bits.
                ret = new Long(((Number)value).longValue());
            }
        } catch (NumberFormatException nfe) {
            /* ignore conversion errors, checked next */
        }

        if (ret == null) {
            throw new TypeConversionException("Cannot convert " +
                                               value.getClass().getName() + " '" + value +
                                               "' to a java.lang.Long");
        }
        return ret;
    }
}
