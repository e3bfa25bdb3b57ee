package com.selvivia.framework.resource;

/**
 * Each type resolves through ResourceItemTypeInfo to a class under
 * com.selvivia.framework.resource. The list and the constants below name the same types.
 */
public interface SupportedMimeTypes {

    /** List of all supported mime-types. */
    static String[] SUPPORTED_MIME_TYPES = new String[] { "text/plain", "image/gif", "image/jpeg", "image/png",
            "image/bmp", "primitive/integer", "primitive/character", "data/keystroke", "image/multi" };

    static String TEXT_PLAIN = "text/plain";

    static String IMAGE_GIF = "image/gif";

    static String IMAGE_JPEG = "image/jpeg";

    static String IMAGE_PNG = "image/png";

    static String IMAGE_BMP = "image/bmp";

    static String MULTIICON = "image/multi";

    static String PRIMITIVE_INTEGER = "primitive/integer";

    static String PRIMITIVE_CHARACTER = "primitive/character";

    static String DATA_KEYSTROKE = "data/keystroke";

}
