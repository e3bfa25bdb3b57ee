package com.selvivia.framework.core.property;

import com.selvivia.framework.core.type.TypeConverter;

/**
 * Mapping between a Selvivia type and a Java class. Instances of this class are
 * used by <tt>PrimitiveTypes</tt>.
 */
public class TypeMapping {
    private String name;
    private String javaName;
    private Class javaClass;
    private Class altJavaClass;
    private Object defaultIfNull;
    private TypeConverter typeConverter;

    /**
     * name is the Selvivia type name, and javaClass the wrapper or reference class. altJavaClass
     * is the primitive class or null. defaultIfNull replaces null values on set. A null
     * typeConverter means values pass unconverted. Fields are assigned only here.
     */
    public TypeMapping(String name,
                       String javaName,
                       Class javaClass,
                       Class altJavaClass,
                       Object defaultIfNull,
                       TypeConverter typeConverter) {
        this.name = name;
        this.javaName = javaName;
        this.javaClass = javaClass;
        this.altJavaClass = altJavaClass;
        this.defaultIfNull = defaultIfNull;
        this.typeConverter = typeConverter;
    }

    public String getName() {
        return name;
    }

    public String getJavaName() {
        return javaName;
    }

    public Class getJavaClass() {
        return javaClass;
    }

    public Class getAltJavaClass() {
        return altJavaClass;
    }

    public Object getDefaultIfNull() {
        return defaultIfNull;
    }

    public TypeConverter getTypeConverter() {
        return typeConverter;
    }
}
