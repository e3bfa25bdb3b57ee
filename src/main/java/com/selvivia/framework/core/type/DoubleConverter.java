package com.selvivia.framework.core.type;

/**
 * Converter for {@link java.lang.Double} type.
 *
 */
public class DoubleConverter implements TypeConverter {
    /**
     * Converts given object into a {@link java.lang.Double}.
     *
     * @param value The object to convert.
     *
     * @throws TypeConversionException if conversion is not possible.
     *
     * @return a new object as {@link java.lang.Double}.
     */
    public Object convertToType(final Object value) throws TypeConversionException {
        // Null passes through as null.
        if (value == null) {
            return null;
        }

        Object ret = null;
        try {
            if (value instanceof Double) {
                ret = value;
            } else if (value instanceof String) {
                // Parsing ignores surrounding whitespace and accepts forms such as "1e3" (1000.0)
                // and "NaN".
                ret = new Double((String)value);
            } else if (value instanceof Number) {
                // Any Number is widened; a Long above 2^53 may lose its lowest digits.
                ret = new Double(((Number)value).doubleValue());
            }
        } catch (NumberFormatException nfe) {
            /* ignore conversion errors, checked next */
        }

        if (ret == null) {
            throw new TypeConversionException("Cannot convert " +
                                               value.getClass().getName() + " '" + value +
                                               "' to a java.lang.Double");
        }
        return ret;
    }
}
