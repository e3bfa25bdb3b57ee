package com.selvivia.framework.util.xml;

/**
 * Encodes text so that it can be written into an XML document.
 */
public class XMLEncodingUtil {

    private XMLEncodingUtil() {
        // can't instantiate
    }

    /**
     * Replaces the characters & < > " and ' with their entity references; null stays null. For
     * example, "a<b" gives "a&lt;b".
     */
    public static String encodeXMLContent(String s) {
        if(s == null)
            return(null);
        StringBuffer sb = new StringBuffer(s.length());
        int l = s.length();
        for(int i=0;i<l;i++) {
            char c = s.charAt(i);
            switch(c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return(sb.toString());
    }

    /**
     * Encodes a string for XML output in the same way as encodeXMLContent.
     */
    public static String encodeXMLString(String s) {
        return(encodeXMLContent(s));
    }
}
