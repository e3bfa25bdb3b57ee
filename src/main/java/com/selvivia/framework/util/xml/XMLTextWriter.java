/*
 * Writes indented XML text to a StringBuffer, a PrintWriter, or to both when both are set; with
 * neither set, the output is dropped. Each open writes a start tag at the current indent, then
 * pushes the name and raises the indent. close pops the latest name, lowers the indent and writes
 * the matching end tag, so every close needs an earlier open. Attribute values and element values
 * go through XMLEncodingUtil.encodeXMLContent, while names and text passed to writeLine or
 * writeText are written as given.
 */
package com.selvivia.framework.util.xml;

import java.io.PrintWriter;
import java.util.Stack;

public class XMLTextWriter {
    private StringBuffer sb = null;
    private PrintWriter writer = null;
    private int indentLevel = 0;
    /**
     * Always "\n", whatever the platform line separator.
     */
    private static final String nl = "\n"; // line separator used for output

    /**
     * Created on the first open; a close before any open fails on null, and a close beyond the
     * opens fails on an empty stack.
     */
    private Stack elementStack = null;

    private String indentString = "    ";

    public XMLTextWriter() {
    }

    public XMLTextWriter(StringBuffer sb) {
        this();
        this.sb = sb;
    }

    public XMLTextWriter(PrintWriter writer) {
        this();
        this.writer = writer;
    }

    public void open(String elementName) {
        writeIndented("<");
        writeText(elementName);
        writeText(">" + nl);
        push(elementName);
    }

    public void open(String elementName, String attributeName1, String attributeVal1) {
        writeIndented("<");
        writeText(elementName);
        writeText(" ");
        writeText(attributeName1);
        writeText("=\"");
        writeText(XMLEncodingUtil.encodeXMLContent(attributeVal1));
        writeText("\">" + nl);
        push(elementName);
    }

    public void open(String elementName, String attributeName1, String attributeVal1, String attributeName2, String attributeVal2) {
        writeIndented("<");
        writeText(elementName);
        writeText(" ");
        writeText(attributeName1);
        writeText("=\"");
        writeText(XMLEncodingUtil.encodeXMLContent(attributeVal1));
        writeText("\" ");
        writeText(attributeName2);
        writeText("=\"");
        writeText(XMLEncodingUtil.encodeXMLContent(attributeVal2));
        writeText("\">" + nl);
        push(elementName);
    }

    /**
     * The two arrays are parallel and read up to the length of attributeNames; open("a",
     * {"x","y"}, {"1","2"}) writes <a x="1" y="2">, and an empty names array leaves a space before
     * ">".
     */
    public void open(String elementName, String[] attributeNames, String[] attributeValues) {
        writeIndented("<");
        writeText(elementName);
        writeText(" ");
        for (int i = 0; i < attributeNames.length; i++) {
            if (i > 0) {
                writeText(" ");
            }
            writeText(attributeNames[i]);
            writeText("=\"");
            writeText(XMLEncodingUtil.encodeXMLContent(attributeValues[i]));
            writeText("\"");
        }
        writeText(">" + nl);
        push(elementName);
    }

    /**
     * The indent is lowered before writing so the end tag lines up with its start tag.
     */
    public void close() {
        String elementName = (String) elementStack.pop();
        indentLevel--;
        writeIndented("</");
        writeText(elementName);
        writeText(">" + nl);
    }

    public void writeLine(String text) {
        if (text == null || text.length() <= 0)
            return;
        for (int i = 0; i < indentLevel; i++) {
            writeText(indentString);
        }
        writeText(text);
        writeText(nl);
    }
    
    private void writeIndented(String text) {
        for (int i = 0; i < indentLevel; i++) {
            writeText(indentString);
        }
        writeText(text);
    }

    public void writeLine() {
        writeText(nl);
    }

    public void writeText(String text) {
        if (text == null || text.length() <= 0)
            return;
        if (sb != null) {
            sb.append(text);
        }
        if (writer != null) {
            writer.print(text);
        }
    }

    /**
     * A null value writes nothing, while an empty value writes <name></name> because writeText
     * skips empty text.
     */
    public void singleLineElement(String elementName, String elementValue) {
        if (elementValue != null){
            writeIndented("<");
            writeText(elementName);
            writeText(">");
            writeText(XMLEncodingUtil.encodeXMLContent(elementValue));
            writeText("</");
            writeText(elementName);
            writeText(">" + nl);        
        }
    }

    /**
     * A null value writes nothing; otherwise the encoded value goes on its own line, one level
     * deeper than the tags.
     */
    public void multiLineElement(String elementName, String elementValue) {
        if (elementValue != null) {
            open(elementName);
            writeLine(XMLEncodingUtil.encodeXMLContent(elementValue));
            close();
        }
    }

    /**
     * Raising indentLevel here is what indents everything written until the matching close.
     */
    private void push(String elementName) {
        if (elementStack == null) {            
            elementStack = new Stack();
        }
        indentLevel++;
        elementStack.push(elementName);
    }

    public String getIndentString() {
        return indentString;
    }

    public void setIndentString(String indentString) {
        this.indentString = indentString;
    }

    public StringBuffer getSb() {
        return sb;
    }

    public void setSb(StringBuffer sb) {
        this.sb = sb;
    }

    public PrintWriter getWriter() {
        return writer;
    }

    public void setWriter(PrintWriter writer) {
        this.writer = writer;
    }

    public int getIndentLevel() {
        return indentLevel;
    }

    /**
     * Changes only the indent and leaves the stack alone, so close still lowers the level by one
     * from whatever value is set here.
     */
    public void setIndentLevel(int indentLevel) {
        this.indentLevel = indentLevel;
    }

}
