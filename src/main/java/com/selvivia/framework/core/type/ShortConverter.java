package com.selvivia.framework.core.type;

/**
 * Converter for {@link java.lang.Short} type.
 *
 */
public class ShortConverter implements TypeConverter {
    /**
     * Converts given object into a {@link java.lang.Short}.
     *
     * @param value The object to convert.
     *
     * @throws TypeConversionException if conversion is not possible.
     *
     * @return a new object as {@link java.lang.Short}.
     */
    public Object convertToType(final Object value) throws TypeConversionException {
        // Null passes through as null.
        if (value == null) {
            return null;
        }

        Object ret = null;
        try {
            if (value instanceof Short) {
                ret = value;
            } else if (value instanceof String) {
                // Text must fit -32768..32767; "40000" throws and is reported below.
                ret = new Short((String)value);
            } else if (value instanceof Number) {
                // Other numbers keep only their low 16 bits, unchecked: Integer 70000 becomes
                // 4464, Double 7.9 becomes 7.
                ret = new Short(((Number)value).shortValue());
            }
        } catch (NumberFormatException nfe) {
            /* ignore conversion errors, checked next */
        }

        if (ret == null) {
            throw new TypeConversionException("Cannot convert " +
                                               value.getClass().getName() + " '" + value +
                                               "' to a java.lang.Short");
        }
        return ret;
    }
}
