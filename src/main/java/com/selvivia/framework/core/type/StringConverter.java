package com.selvivia.framework.core.type;

/**
 * Converter for {@link java.lang.String} type.
 *
 */
public class StringConverter implements TypeConverter {
    /**
     * Converts given object into a {@link java.lang.String}.
     *
     * @param value The object to convert.
     *
     * @throws TypeConversionException never.
     *
     * @return a new object as {@link java.lang.String}.
     */
    public Object convertToType(final Object value) throws TypeConversionException {
        // Null passes through as null; any other object becomes its toString, so this converter
        // never throws.
        if (value == null) {
            return null;
        }

        Object ret = null;
        if (value instanceof String) {
            ret = value;
        } else {
            ret = value.toString();
        }
        return ret;
    }
}
