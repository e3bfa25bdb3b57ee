package com.selvivia.framework.core.type;

/**
 * Converter for {@link java.lang.Byte} type.
 *
 */
public class ByteConverter implements TypeConverter {
    /**
     * Converts given object into a {@link java.lang.Byte}.
     *
     * @param value The object to convert.
     *
     * @throws TypeConversionException if conversion is not possible.
     *
     * @return a new object as {@link java.lang.Byte}.
     */
    public Object convertToType(final Object value) throws TypeConversionException {
        // Null passes through as null.
        if (value == null) {
            return null;
        }

        Object ret = null;
        try {
            if (value instanceof Byte) {
                ret = value;
            } else if (value instanceof String) {
                // Text must fit -128..127; "128" throws NumberFormatException and ends in a
                // TypeConversionException.
                ret = new Byte((String)value);
            } else if (value instanceof Number) {
                // Other numbers are narrowed to their low eight bits without a range check: 300
                // becomes 44, 2.9 becomes 2.
                ret = new Byte(((Number)value).byteValue());
            }
        } catch (NumberFormatException nfe) {
            /* ignore conversion errors, checked next */
        }

        if (ret == null) {
            throw new TypeConversionException("Cannot convert " +
                                               value.getClass().getName() + " '" + value +
                                               "' to a java.lang.Byte");
        }
        return ret;
    }
}
