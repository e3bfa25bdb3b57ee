package com.selvivia.framework.core.type;

/**
 * Converter for {@link java.lang.Float} type.
 *
 */
public class FloatConverter implements TypeConverter {
    /**
     * Converts given object into a {@link java.lang.Float}.
     *
     * @param value The object to convert.
     *
     * @throws TypeConversionException if conversion is not possible.
     *
     * @return a new object as {@link java.lang.Float}.
     */
    public Object convertToType(final Object value) throws TypeConversionException {
        // Null passes through as null.
        if (value == null) {
            return null;
        }

        Object ret = null;
        try {
            if (value instanceof Float) {
                ret = value;
            } else if (value instanceof String) {
                // Parsing ignores surrounding whitespace; text beyond float range gives Infinity
                // rather than failing.
                ret = new Float((String)value);
            } else if (value instanceof Number) {
                // Any Number is narrowed to float: Double 1e40 becomes Infinity, and 0.1 keeps
                // about seven significant digits.
                ret = new Float(((Number)value).floatValue());
            }
        } catch (NumberFormatException nfe) {
            /* ignore conversion errors, checked next */
        }

        if (ret == null) {
            throw new TypeConversionException("Cannot convert " +
                                               value.getClass().getName() + " '" + value +
                                               "' to a java.lang.Float");
        }
        return ret;
    }
}
