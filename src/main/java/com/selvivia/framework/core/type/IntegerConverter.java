package com.selvivia.framework.core.type;

/**
 * Converter for {@link java.lang.Integer} type.
 *
 */
public class IntegerConverter implements TypeConverter {
    /**
     * Converts given object into a {@link java.lang.Integer}.
     *
     * @param value The object to convert.
     *
     * @throws TypeConversionException if conversion is not possible.
     *
     * @return a new object as {@link java.lang.Integer}.
     */
    public Object convertToType(final Object value) throws TypeConversionException {
        // Null passes through as null.
        if (value == null) {
            return null;
        }

        Object ret = null;
        try {
            if (value instanceof Integer) {
                ret = value;
            } else if (value instanceof String) {
                // Text must be plain decimal within int range; " 5" or "3000000000" throws and is
                // reported below.
                ret = new Integer((String)value);
            } else if (value instanceof Number) {
                // Other numbers are narrowed without a range check: Long 3000000000 becomes
                // -1294967296, Double 7.9 becomes 7.
                ret = new Integer(((Number)value).intValue());
            }
        } catch (NumberFormatException nfe) {
            /* ignore conversion errors, checked next */
        }

        if (ret == null) {
            throw new TypeConversionException("Cannot convert " +
                                               value.getClass().getName() + " '" + value +
                                               "' to a java.lang.Integer");
        }
        return ret;
    }
}
