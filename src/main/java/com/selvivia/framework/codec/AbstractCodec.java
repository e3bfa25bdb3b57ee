/*
 * Static helpers that codec subclasses use to move single named values between XML and Java
 * primitives or objects. Each primitive read asks ReadUtil for a boxed value and returns the
 * caller's default when that comes back null. Each primitive write turns the value into text with
 * String.valueOf and hands it to WriteUtil.writeString under the given name, while objects go to
 * WriteUtil.writeObj. Flag lists skip the name and are written as one joined value straight
 * through the environment's writer.
 */
package com.selvivia.framework.codec;

import com.selvivia.framework.util.xml.XMLUtil;

import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Node;

public class AbstractCodec {

    /**
     * A null from ReadUtil yields defaultValue; the other numeric overloads repeat this pattern
     * with their own boxed type.
     */
    protected static boolean readObj(String name, Node in, boolean defaultValue, CodecInputEnvironment env) {
	Boolean tmp = ReadUtil.readBoolean(name, in, env);
	return tmp != null ? tmp.booleanValue() : defaultValue;
    }

    protected static double readObj(String name, Node in, double defaultValue, CodecInputEnvironment env) {
	Double tmp = ReadUtil.readDouble(name, in, env);
	return tmp != null ? tmp.doubleValue() : defaultValue;
    }

    protected static int readObj(String name, Node in, int defaultValue, CodecInputEnvironment env) {
	Integer tmp = ReadUtil.readInteger(name, in, env);
	return tmp != null ? tmp.intValue() : defaultValue;
    }

    protected static byte readObj(String name, Node in, byte defaultValue, CodecInputEnvironment env) {
	Byte tmp = ReadUtil.readByte(name, in, env);
	return tmp != null ? tmp.byteValue() : defaultValue;
    }

    protected static float readObj(String name, Node in, float defaultValue, CodecInputEnvironment env) {
	Float tmp = ReadUtil.readFloat(name, in, env);
	return tmp != null ? tmp.floatValue() : defaultValue;
    }

    protected static long readObj(String name, Node in, long defaultValue, CodecInputEnvironment env) {
	Long tmp = ReadUtil.readLong(name, in, env);
	return tmp != null ? tmp.longValue() : defaultValue;
    }

    /**
     * The active node is set before reading, so with debug enabled the log shows this tag's path.
     */
    protected static char readObj(String name, Node in, char defaultValue, CodecInputEnvironment env) {
	env.setActiveNode(in);
	String tmp = ReadUtil.readString(name, in, env);
	if (tmp == null) {
	    return defaultValue;
	} else {
	    // Only the first character is kept: "ab" returns 'a' and adds one warning, while "a"
	    // returns 'a' with no warning.
	    if (tmp.length() > 1) {
		env.addWarning("Character constant contains more than one character, only the first character will be used.", null);
	    }
	    return tmp.charAt(0);
	}
    }

    protected static short readObj(String name, Node in, short defaultValue, CodecInputEnvironment env) {
	Short tmp = ReadUtil.readShort(name, in, env);
	return tmp != null ? tmp.shortValue() : defaultValue;
    }

    // Strings are read from the given node itself, other types from the named child element
    protected static Object readObj(String name, Node in, Class type, CodecInputEnvironment env) {
	// A null node returns null at once, without calling ReadUtil.
	if (in == null) {
	    return null;
	} else if (type == String.class) {
	    return ReadUtil.readObject(name, in, type, env);
	} else {
	    // The child element under in that is named name is looked up first, and that element is
	    // what ReadUtil reads.
	    return ReadUtil.readObject(name, XMLUtil.getChildElement(in, name), type, env);
	}
    }

    /**
     * Written as decimal text, so 42 becomes "42", which the int read overload can read back.
     */
    protected static void writeObj(String name, int i, CodecOutputEnvironment env) throws IOException {
	WriteUtil.writeString(name, String.valueOf(i), env);
    }

    protected static void writeObj(String name, boolean b, CodecOutputEnvironment env) throws IOException {
	WriteUtil.writeString(name, String.valueOf(b), env);
    }

    /**
     * String.valueOf gives text such as "1.5" for 1.5, or "NaN" and "Infinity" for those values.
     */
    protected static void writeObj(String name, double d, CodecOutputEnvironment env) throws IOException {
	WriteUtil.writeString(name, String.valueOf(d), env);
    }

    protected static void writeObj(String name, float f, CodecOutputEnvironment env) throws IOException {
	WriteUtil.writeString(name, String.valueOf(f), env);
    }

    protected static void writeObj(String name, byte b, CodecOutputEnvironment env) throws IOException {
	WriteUtil.writeString(name, String.valueOf(b), env);
    }

    /**
     * Written as a one-character string, which fits the char read overload that keeps only the
     * first character.
     */
    protected static void writeObj(String name, char c, CodecOutputEnvironment env) throws IOException {
	WriteUtil.writeString(name, String.valueOf(c), env);
    }

    protected static void writeObj(String name, Object o, CodecOutputEnvironment env) throws IOException {
	WriteUtil.writeObj(name, o, env);
    }

    protected static void writeObj(String name, long l, CodecOutputEnvironment env) throws IOException {
	WriteUtil.writeString(name, String.valueOf(l), env);
    }

    protected static void writeObj(String name, short s, CodecOutputEnvironment env) throws IOException {
	WriteUtil.writeString(name, String.valueOf(s), env);
    }

    /**
     * Elements are joined with " | " in vector order, so ["A", "B", "C"] becomes "A | B | C" and
     * an empty vector writes an empty value.
     */
    protected static void writeFlag(Vector flags, CodecOutputEnvironment env) throws IOException {
	StringBuffer printVal = new StringBuffer();
	int len = flags.size();
	for (int i = 0; i < len; i++) {
	    if (i > 0) {
		printVal.append (" | ");
	    }
	    // StringBuffer.append(Object) adds each flag's toString text.
	    printVal.append(flags.elementAt(i));
	}
	env.getWriter().writeValue(printVal.toString());
    }

}
