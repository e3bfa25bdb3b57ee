/*
 * Declares conversion of one object into another, which may throw ObjectConverterException.
 */
package com.selvivia.framework.core.converter;

public interface ObjectConverter {
    public Object convert(Object obj) throws ObjectConverterException;
}
