/*
 * Holds the names shared across the codec package: the native array type tag, the map entry
 * element names, the codec class suffix, and the read and write method names. Class names are
 * converted between "$" and "..", so Outer$Inner encodes to Outer..Inner and decodes back.
 */
package com.selvivia.framework.codec;

import com.selvivia.framework.util.StringUtil;

public class CodecConstants {

    static String NATIVE_ARRAY_TYPE = "nativearray";

    static String MAP_KEY = "key";

    static String MAP_VALUE = "value";

    static String CODEC_EXT = "Codec";

    static String READ_XML_METHOD = "readXMLContent";

    static String WRITE_XML_METHOD = "writeXML";

    private static String INNER_CLASS = "$";

    private static String INNER_CLASS_REPLACEMENT = "..";

    // replaces every "$" with ".."
    static String encodeName(String s) {
	// Null passes through unchanged in both directions.
	if (s == null) {
	    return null;
	}
	return StringUtil.substitute(s, INNER_CLASS, INNER_CLASS_REPLACEMENT);
    }

    // replaces every ".." with "$"
    static String decodeName(String s) {
	if (s == null) {
	    return null;
	}
	return StringUtil.substitute(s, INNER_CLASS_REPLACEMENT, INNER_CLASS);
    }

}
