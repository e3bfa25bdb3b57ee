package com.selvivia.framework.codec;

/**
 * Utility methods for working with Java data types.
 *
 *
 */
public class JavaTypeUtil {

    /**
     * Create a new JavaTypeUtil. Only the static methods should be used.
     */
    private JavaTypeUtil() {
    }

    /**
     * List which contains all Java primitive data types which are supported.
     */
    private static String[] PRIMITIVE_DATA_TYPES = {
	"int",
	"char",
	"boolean",
	"long",
	"short",
	"byte",
	"double",
	"float",
	"void"
    };
    
    /**
     * List which contains all Java basic data types which are supported.
     */
    private static String[] BASIC_DATA_TYPES = {
	"java.lang.Boolean",
	"java.lang.Byte",
	"java.lang.Character",
	"java.lang.Class",
	"java.lang.Double",
	"java.lang.Float",
	"java.lang.Integer",
	"java.lang.Long",
	"java.lang.Object",
	"java.lang.Short",
	"java.lang.String",
	"java.lang.StringBuffer"
    };    

    /**
     * Determine whether or not the given type is a primitive. This 
     * method assumes the type is not fully qualified.
     * 
     * @param type Type to check.
     * @return True in case the given type is a primitive and false otherwise.
     * @see java.lang.Class#isPrimitive()
     */
    public static boolean isPrimitive(String type) {
	// Any dotted name is rejected up front, and the match is case-sensitive. "void" counts as
	// primitive, in line with Class.isPrimitive.
	if (type.indexOf(".") != -1) {
	    return false;
	}
	for (int i = 0; i < PRIMITIVE_DATA_TYPES.length; ++i) {
	    if (type.equals(PRIMITIVE_DATA_TYPES[i])) {
		return true;
	    }
	}
	return false;	
    }
    
    /**
     * Try to determine the fully qualified Java data type based on the given
     * unqualified type. This is done by returning the first known basic Java
     * data type which ends with the given type. A type containing a '.' is
     * not searched and yields null. This of course opens possibilities for
     * conflicts.
     *
     * @param basicType Unqualified basic Java data type.
     * @return Detected fully qualified basic Java data type or null if it
     * could not be detected. 
     */
    public static String getFullType(String basicType) {
	if (basicType.indexOf(".") != -1) {
	    return null;
	}
	for (int i = 0; i < BASIC_DATA_TYPES.length; ++i) {
	    // This is a plain suffix match, and the first hit in list order wins. For example,
	    // "Integer" gives "java.lang.Integer", but "e" gives "java.lang.Byte" and "Buffer" gives
	    // "java.lang.StringBuffer".
	    if (BASIC_DATA_TYPES[i].endsWith(basicType)) {
		return BASIC_DATA_TYPES[i];
	    }
	}
	return null;
    }
    
    /**
     * Determine whether or not the given Class is a primitive Object type.
     * This includes the following classes: 
     * <ul> 
     * <li> java.lang.Boolean </li> 
     * <li> java.lang.Byte </li>
     * <li> java.lang.Character </li> 
     * <li> java.lang.Class </li> 
     * <li> java.lang.Double </li> 
     * <li> java.lang.Float </li> 
     * <li> java.lang.Integer </li> 
     * <li> java.lang.Long </li> 
     * <li> java.lang.Object </li> 
     * <li> java.lang.Short </li>
     * <li> java.lang.String </li>
     * <li> java.lang.StringBuffer </li>
     * </ul>
     * 
     * @param classType Type to check.
     * @return True in case the given type is a primitive and false otherwise.
     * @see java.lang.Class#isPrimitive()
     */
    public static boolean isPrimitiveObject(Class classType) {
	// Primitive classes return false at once: int.class is false, Integer.class is true.
	if (classType.isPrimitive()) {
	    return false;
	}
	String type = classType.getName();
	for (int i = 0; i < BASIC_DATA_TYPES.length; ++i) {
	    // The exact name is compared, so subclasses of the listed types and array classes never
	    // match.
	    if (BASIC_DATA_TYPES[i].equals(type)) {
		return true;
	    }
	}
	return false;
    }
    
}
