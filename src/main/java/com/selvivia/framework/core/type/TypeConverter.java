package com.selvivia.framework.core.type;

/**
 * Interface to access a converter for a certain type.
 *
 * @see com.selvivia.framework.core.type.TypeConversionException
 *
 */
public interface TypeConverter {
    /**
     * Converts given object into local type.
     *
     * @param value the value to convert.
     *
     * @return the converted object in correct type.
     *
     * @exception TypeConversionException if the conversion fails.
     */
    public Object convertToType(final Object value) throws TypeConversionException;
}
