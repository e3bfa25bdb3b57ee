/*
 * Finds every occurrence of a named tag in a StringBuffer and records each one as an XMLStringTag
 * holding the shared buffer, the tag name, any required attributes and the offsets where its
 * content begins and ends. parseTagStructure walks the text with case-insensitive searches.
 * extractContent and reduceBufferToContent then read the content through those offsets, so the
 * buffer must not change between parsing and reading.
 */
package com.selvivia.framework.util.xml;

import com.selvivia.framework.util.CollectionUtil;
import com.selvivia.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XMLStringTag {
    
    private String name = null;
    private StringBuffer buffer = null;
    /**
     * Null unless parseTagStructure was given an attribute list, so the attribute getters depend
     * on that list having been supplied.
     */
    private Map attributes = null;
    
    /**
     * Together with endContent this is a half-open range into buffer; -1 means unset.
     */
    private int beginContent = -1;
    private int endContent = -1;

    public XMLStringTag(StringBuffer xmlString, String name, Map attributes, int beginContent, int endContent) {
        this.buffer = xmlString;
        this.name = name;
        this.attributes = attributes;
        this.beginContent = beginContent;
        this.endContent = endContent;
    }
    
    public String getName() {
        return(name);
    }
    
    public StringBuffer getBuffer() {
        return(buffer);
    }
    public void setBuffer(StringBuffer buffer) {
        this.buffer = buffer;
    }
    /**
     * Equal offsets count as no content, so an element holding only whitespace makes
     * extractContent return null rather than an empty string.
     */
    public boolean hasContent() {
        if(beginContent >=0 && endContent >= 0 && endContent > beginContent)
            return(true);
        else
            return(false);
    }
    public int getBeginContent() {
        return(beginContent);
    }
    public int getEndContent() {
        return(endContent);
    }
    public String[] getAttributeNames() {
        return(CollectionUtil.toStringArray(attributes.keySet()));
    }
    public String getAttributeValue(String attributeName) {
        return((String)attributes.get(attributeName));
    }
    
    public String extractContent() {
        if(!hasContent()) return(null);
        
        int len = endContent - beginContent;
        char[] charBuf = new char[len];
        buffer.getChars(beginContent,endContent, charBuf, 0);
        return(new String(charBuf));
    }
    
    /**
     * Moves the content to the front of the buffer in place and truncates it, so the shared buffer
     * no longer matches the stored offsets of this tag or of any other tag parsed from it. Copying
     * from the front works despite the overlap because each source index lies ahead of its
     * destination. With no content, only this object's reference is dropped.
     */
    public void reduceBufferToContent() {
        if(!hasContent()) {
            buffer = null;
            return;
        }
              
        int len = endContent - beginContent;
        if(beginContent > 0) {
            for(int i=0;i<len;i++) {
                buffer.setCharAt(i, buffer.charAt(i + beginContent));
            }
        }
        buffer.setLength(len);        
    }
    
    /**
     * For "<a>x</a><a> y</a>" and tagName "a" the list holds two tags with content "x" and "y";
     * leading whitespace after each start tag is skipped, while whitespace before the first
     * matching closing tag stays in the content.
     */
    public static List parseTagStructure(StringBuffer buf, int beginIndex, int endIndex, String tagName, String[] attributeList) throws XMLException {
        if(buf == null || tagName == null)
            return(null);
        int len = buf.length();
        if(beginIndex < 0) beginIndex = 0;
        // endIndex only limits the whitespace skip below; the tag searches run to the end of the
        // buffer.
        if(endIndex < 0 || endIndex >= len) endIndex = len - 1;
        
        List tagList = null;
        
        int next = beginIndex;
        String s = new String(buf);                
        
        while(true) {
	        // First grab the tag
	        int tagStart = StringUtil.indexOfIgnoreCase(s, next, "<"+tagName);
	        // Finding nothing on the first pass is an error, so a normal return always carries at
	        // least one tag.
	        if(tagStart == -1 && next == beginIndex)
	            throw new XMLException("The XML tag '"+tagName+"' is missing.");
	        if(tagStart == -1)
	            return(tagList);
	        int tagEnd = s.indexOf(">", tagStart);
	        if(tagEnd == -1)
	            throw new XMLException("The XML tag '"+tagName+"' is not closed.");
	        // The text between "<" and ">", that is the tag name and its attributes, which
	        // getAttributes searches.
	        String tagString = s.substring(tagStart + 1, tagEnd);
	        Map attributeTable = null;
	        if(attributeList != null)
	            attributeTable = getAttributes(tagString, attributeList);
	        
	        // Now find out the length of the content
	        int contentStart = tagEnd + 1;
	        // move past the white space
	        while(contentStart < endIndex) {
	            if (Character.isWhitespace(s.charAt(contentStart)))
	                contentStart++;
	            else
	                break;
	        }
	        int endTagStart = StringUtil.indexOfIgnoreCase(s, contentStart, "</"+tagName);
	        if(endTagStart == -1)
	                throw new XMLException("The XML tag '"+tagName+"' is not closed.");	        
	        int contentEnd = endTagStart;
	        // Step to the end of the ending tag
	        next = s.indexOf(">", endTagStart) + 1;
	        if(next == 0)
	            throw new XMLException("The XML tag '"+tagName+"' is not closed.");
	        // Parsing went fine, so add this instance to the list
	        if(tagList == null) tagList = new ArrayList();
	        XMLStringTag tag = new XMLStringTag(buf, tagName, attributeTable, contentStart, contentEnd);
	        tagList.add(tag);
	    }
    }
    
    /**
     * Each listed attribute must appear as name="value" with a non-empty value, or an XMLException
     * is thrown. For tagString item id="42" and the name "id", start is 5, the value begins at 5 +
     * 4 = 9 and the quote at 11 gives "42". The map is keyed by the name as listed.
     */
    private static Map getAttributes(String tagString, String[] attributeList) throws XMLException {
        Map attributeTable = new HashMap();
        for(int i=0;i<attributeList.length;i++) {
            int start = StringUtil.indexOfIgnoreCase(tagString, 0, attributeList[i]+"=\"");
            if(start == -1)
                throw new XMLException("The XML attribute '" + attributeList[i] + "' is required in" + tagString + ")");
            int len = attributeList[i].length()+2;
            int end = StringUtil.indexOfIgnoreCase(tagString, start+len, "\"");
            if(end == -1 || end == start+len)
                throw new XMLException("The XML attribute '" + attributeList[i] + "' is required in" + tagString + ")");
            attributeTable.put(attributeList[i], tagString.substring(start+len, end));
        }
        return(attributeTable);
    }

}
