package com.selvivia.framework.core.property;

import com.selvivia.framework.core.type.BigDecimalConverter;
import com.selvivia.framework.core.type.ByteConverter;
import com.selvivia.framework.core.type.DoubleConverter;
import com.selvivia.framework.core.type.FloatConverter;
import com.selvivia.framework.core.type.IntegerConverter;
import com.selvivia.framework.core.type.LongConverter;
import com.selvivia.framework.core.type.ShortConverter;
import com.selvivia.framework.core.type.StringConverter;
import com.selvivia.framework.util.iterator.ArrayIterator;

import java.util.Iterator;

/**
 * Definition of primitive types. This class uses the <tt>ArrayIterator</tt> for iterating on the type mappings.
 */
public class PrimitiveTypes {
    /**
     * Primitive type names
     */
    public static final String BOOLEAN = "Boolean";
    public static final String BYTE = "Byte";
    public static final String BYTES = "Bytes";
    public static final String CHAR = "Char";
    public static final String DATE = "Date";
    public static final String DECIMAL = "Decimal";
    public static final String DOUBLE = "Double";
    public static final String FLOAT = "Float";
    public static final String INTEGER = "Integer";
    public static final String LOCALE = "Locale";
    public static final String LONG = "Long";
    public static final String SHORT = "Short";
    public static final String STRING = "String";

    /**
     * Selvivia primitive types
     */
    public static final String ITERATOR = "Iterator";
    public static final String COLLECTION = "Collection";
    public static final String MAP = "Map";
    public static final String OBJECT = "Object";

    /** Supported types */
    private static final TypeMapping mappings[] = {
        new TypeMapping(BOOLEAN, "boolean",
                        Boolean.class,
                        boolean.class, new Boolean(false), null),
        new TypeMapping(BYTE, "byte",
                        Byte.class,
                        byte.class, new Byte((byte) 0), new ByteConverter()),
        new TypeMapping(BYTES, "byte []",
                        byte[].class,
                        null, null, null),
        new TypeMapping(CHAR, "char",
                        Character.class,
                        char.class, new Character('0'), null),
        new TypeMapping(DATE, "java.util.Date",
                        java.util.Date.class,
                        null, null, null),
        new TypeMapping(DECIMAL, "java.math.BigDecimal",
                        java.math.BigDecimal.class,
                        null, null, new BigDecimalConverter()),
        new TypeMapping(DOUBLE, "double",
                        Double.class,
                        double.class, new Double(0), new DoubleConverter()),
        new TypeMapping(FLOAT, "float",
                        Float.class,
                        float.class, new Float(0), new FloatConverter()),
        new TypeMapping(INTEGER, "int",
                        Integer.class,
                        int.class, new Integer(0), new IntegerConverter()),
        new TypeMapping(LOCALE, "java.util.Locale",
                        java.util.Locale.class,
                        null, null, null),
        new TypeMapping(LONG, "long",
                        Long.class,
                        long.class, new Long(0), new LongConverter()),
        new TypeMapping(SHORT, "short",
                        Short.class,
                        short.class, new Short((short) 0), new ShortConverter()),
        new TypeMapping(STRING, "String",
                        String.class,
                        null, null, new StringConverter()),
        new TypeMapping(ITERATOR, "java.util.Iterator",
                        java.util.Iterator.class,
                        null, null, null),
        new TypeMapping(COLLECTION, "java.util.Collection",
                        java.util.Collection.class,
                        null, null, null),
        new TypeMapping(MAP, "java.util.Map",
                        java.util.Map.class,
                        null, null, null),
        new TypeMapping(OBJECT, "Object",
                        Object.class,
                        null, null, null)
    };
    /**
     * Filled on the first call to getValues and then returned as is, so every caller shares one
     * array. Writing into it changes what later callers see.
     */
    private static String[] stringValues;

    /**
     * Get an array of the primitive type names.
     */
    public static String[] getValues() {
        if (stringValues == null) {
            stringValues = new String[mappings.length];
            for (int i = 0; i < mappings.length; i++) {
                stringValues[i] = mappings[i].getName();
            }
        }
        return stringValues;
    }

    /**
     * Is the specified name a primitive type?
     */
    public static boolean isPrimitive(String typeName) {
        // True for any mapped type, not only Java primitives: "Date", "Map" and "java.util.Date"
        // all count.
        return getTypeMapping(typeName) != null;
    }

    /**
     * Gets an iterator over the TypeMapping objects.  Using the constructor
     * <tt>ArrayIterator(Object[])</tt>.
     */
    public static Iterator getTypeMappings() {
        return new ArrayIterator(mappings);
    }

    /**
     * Looks up the given type by its Selvivia type name, then its
     * Java class name, and returns its associated TypeMapping object.
     * If the type is not found, null is returned.
     */
    public static TypeMapping getTypeMapping(String typeName) {
        // A null name finds nothing rather than throwing.
        if (typeName == null) {
            return null;
        }
        // For each entry the Selvivia name is checked before the class name, and both comparisons
        // are case-sensitive. The javaName column is never consulted: "java.lang.Integer" finds
        // the Integer mapping, but "int" finds nothing.
        for (int i = 0; i < mappings.length; i++) {
            TypeMapping mapping = mappings[i];
            if (mapping.getName().equals(typeName)) {
                return mapping;
            }
            if (mapping.getJavaClass().getName().equals(typeName)) {
                return mapping;
            }
        }
        return null;
    }

    /**
     * Looks up the given type by its Java class or its alternative Java
     * class, and returns its associated TypeMapping object.
     * If the type is not found, null is returned.
     */
    public static TypeMapping getTypeMapping(Class typeClass) {
        for (int i = 0; i < mappings.length; i++) {
            TypeMapping mapping = mappings[i];
            // Either class of a pair matches, so int.class and Integer.class both give the Integer
            // mapping.
            if (mapping.getJavaClass() == typeClass ||
                (typeClass != null && mapping.getAltJavaClass() == typeClass)) {
                return mapping;
            }
        }
        return null;
    }
}
