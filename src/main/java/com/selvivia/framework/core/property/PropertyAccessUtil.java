package com.selvivia.framework.core.property;

import com.selvivia.framework.core.type.TypeConversionException;
import com.selvivia.framework.core.type.TypeConverter;
import com.selvivia.framework.util.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Utility for convenient reflection-based access of property values either via
 * getters/setters, direct field access or map entries.
 */
public class PropertyAccessUtil {
    /** Utility class - not instantiable */
    private PropertyAccessUtil() {
    }

    public static final String PREFIX_SET = "set";
    public static final String PREFIX_GET = "get";
    public static final String PREFIX_BOOLEAN_GET = "is";
    public static final String MAP_GETTER = "get";
    public static final String MAP_SETTER = "put";

    /**
     * Get the property value of the specified object using either a
     * getter, the field or the map entry.  Getters are tried first.
     */
    public static Object getProperty(Object object, String path) throws PropertyException {
        if (object == null) {
            throw new PropertyException("Cannot access property '" + path + "' with null base object.");
        }
        Method method;
        Field field;
        try {
            Class objectClass = object.getClass();
            // Resolution order is getter, then public field, then Map entry. A getter wins even on
            // a Map: path "empty" on a HashMap returns isEmpty() rather than the entry stored
            // under "empty".
            method = determineGetter(path, objectClass);
            if (method != null) {
                return method.invoke(object, null);
            } else {
                field = determineMember(path, objectClass);
                if (field != null) {
                    return field.get(object);
                } else {
                    if (object instanceof Map) {
                        Map map = (Map) object;
                        // A missing key yields null, not an exception.
                        return map.get(path);
                    }
                    throw new PropertyException("No access method found for property '" + path +
                                                "' in object of type '" + objectClass.getName() + "'");
                }
            }
        } catch (IllegalAccessException iacce) {
            throw new PropertyException("Error accessing property '" + path + "'", iacce);
        } catch (IllegalArgumentException iarge) {
            throw new PropertyException("Error accessing property '" + path + "'", iarge);
        } catch (InvocationTargetException ite) {
            throw new PropertyException("Error accessing property '" + path + "'", ite);
        }
    }

    /**
     * Set the property value of the specified object using either a
     * setter, the field or the map entry.  Setters are tried first.
     */
    public static void setProperty(Object object, String path, Object value, Class valueType) throws PropertyException {
        Method method;
        Field field;
        try {
            // object must be non-null, since getClass() is called on it without a check.
            Class objectClass = object.getClass();
            Class altValueType = null;

            // If valueType is null, then use the type of value
            if (valueType == null && value != null) {
                valueType = value.getClass();
            }

            // If valueType is a primitive type, then convert it
            // to its corresponding altJavaClass.
            TypeMapping mapping = PrimitiveTypes.getTypeMapping(valueType);
            // From here on, valueType holds the primitive class (null for reference types such as
            // String or Date) and altValueType holds the reference class. The setter lookup tries
            // them in that order, so setCount(int) is tried before setCount(Integer).
            if (mapping != null) {
                valueType = mapping.getAltJavaClass();
                altValueType = mapping.getJavaClass();

                // If the Java value is null, get the default
                if (value == null) {
                    // Null becomes the mapping's default, which is zero of the type or Boolean
                    // false. It stays null where no default exists.
                    value = mapping.getDefaultIfNull();
                }

                // See if we can perform a conversion
                else {

                    TypeConverter converter = mapping.getTypeConverter();
                    if (converter != null) {
                        try {
                            // Conversion runs only for non-null values and only where the mapping
                            // has a converter. A failure keeps the converter's message but not the
                            // original exception as cause.
                            value = converter.convertToType(value);
                        } catch (TypeConversionException e) {
                            throw new PropertyException(e.getMessage() +
                                                        " for property '" + path + "' in object of type '" + objectClass.getName() + "'");
                        }
                    }
                }
            }

            // First try a setter
            method = determineSetter(path, objectClass, valueType, altValueType);
            if (method != null) {
                // Reflection unboxes a wrapper value for a primitive parameter.
                method.invoke(object, value);
            } else {

                // Then try a direct field access
                field = determineMember(path, objectClass);
                // A public field, inherited ones included, is the second choice and is used only
                // when no matching setter exists.
                if (field != null) {
                    if (value != null) {
                        field.set(object, value);
                    } else {

                        // If value is null, zero is set for integers, longs, shorts,
                        // bytes, doubles and floats, and false for booleans.
                        if (valueType == Integer.class ||
                            valueType == Integer.TYPE ||
                            valueType == Long.class ||
                            valueType == Long.TYPE ||
                            valueType == Short.class ||
                            valueType == Short.TYPE ||
                            valueType == Byte.class ||
                            valueType == Byte.TYPE ||
                            valueType == Double.class ||
                            valueType == Double.TYPE ||
                            valueType == Float.class ||
                            valueType == Float.TYPE) {
                            field.setInt(object, 0);
                        } else if (valueType == Boolean.class ||
                                   valueType == Boolean.TYPE) {
                            field.setBoolean(object, false);
                        } else {

                            // else use null
                            field.set(object, null);
                        }
                    }
                } else {

                    // If a map, then put the value under the property name
                    if (object instanceof Map) {
                        Map map = (Map) object;
                        // As a last resort, a Map without a matching setter or public field gets
                        // the value stored under the property name.
                        map.put(path, value);
                    } else {

                        // Else, cry murder...
                        throw new PropertyException("No access method found for property '" + path +
                                                    "' in object of type '" + objectClass.getName() + "'");
                    }
                }
            }
        } catch (IllegalAccessException iacce) {
            throw new PropertyException("Error accessing property '" + path + "'", iacce);
        } catch (IllegalArgumentException iarge) {
            throw new PropertyException("Error accessing property '" + path + "'", iarge);
        } catch (InvocationTargetException ite) {
            throw new PropertyException("Error accessing property '" + path + "'", ite);
        }
    }

    /**
     * Determine if the specified getter method is available in the class.
     */
    private static Method determineGetter(String property, Class objectClass) {
        // First try get
        try {
            // For a property "active", getActive() is tried before isActive(). Only public methods
            // are found, inherited ones included.
            return objectClass.getMethod(PREFIX_GET + StringUtil.capitalize(property), null);
        } catch (NoSuchMethodException nsme) {

            // Then try is
            try {
                return objectClass.getMethod(PREFIX_BOOLEAN_GET + StringUtil.capitalize(property), null);
            } catch (NoSuchMethodException nsme2) {
                return null;
            }
        }
    }

    /**
     * Determine if the map-style getter <tt>get(String)</tt> is available in the class.
     */
    private static Method determineMapGetter(Class objectClass) {
        try {
            return objectClass.getMethod(MAP_GETTER, String.class);
        } catch (NoSuchMethodException nsme) {
            return null;
        }
    }

    /**
     * Determine if the specified setter method is available in the class.
     */
    private static Method determineSetter(String property,
                                          Class objectClass,
                                          Class valueType,
                                          Class altValueType) {
        String methodName = PREFIX_SET + StringUtil.capitalize(property);
        try {
            // Parameter types must match exactly: a setter declared with Number is not found for
            // an Integer value.
            return objectClass.getMethod(methodName, valueType);
        } catch (NoSuchMethodException nsme) {
            if (altValueType != null) {
                try {
                    return objectClass.getMethod(methodName, altValueType);
                } catch (NoSuchMethodException nsme2) {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * Determine if the map-style setter is available in the class.
     * The setter has form:
     *      put(String, valueType) or put(String, altValueType)
     */
    private static Method determineMapSetter(Class objectClass, Class valueType, Class altValueType) {
        try {
            return objectClass.getMethod(MAP_SETTER, String.class, valueType);
        } catch (NoSuchMethodException nsme) {
            if (altValueType != null) {
                try {
                    return objectClass.getMethod(MAP_SETTER, String.class, altValueType);
                } catch (NoSuchMethodException nsme2) {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * Determine if the specified field is present in the class.
     */
    private static Field determineMember(String property, Class objectClass) {
        try {
            // getField sees only public fields, so a non-public field with this name is ignored.
            return objectClass.getField(property);
        } catch (NoSuchFieldException nsfe) {
            return null;
        }
    }
}
