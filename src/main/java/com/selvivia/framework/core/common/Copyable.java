package com.selvivia.framework.core.common;

/**
 * Objects that can copy the state of another instance at one of the COPY_ depths defined here.
 */
public interface Copyable {
    // Copy of object. A shallow copy means that references are only cloned
    // but not the connected referenced objects.
    public static final int COPY_SHALLOW = 0;

    // Copies the object and the first level of related objects (referenced objects)
    public static final int COPY_FIRST_LEVEL = 1;

    // Copies the object together with its contained objects.
    public static final int COPY_DEEP = 2;

    public void copyFrom(Object source, int copyType)
            throws CloneNotSupportedException;

    public Object clone() throws CloneNotSupportedException;
}
