package com.selvivia.framework.codec;

import com.selvivia.framework.util.xml.XMLEncodingUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
* A class for writing xml encoded objects encoded by objects
* implementing {@link com.selvivia.framework.codec.XMLCodec}. This class wraps functionality found in
* other classes to make it easier to encode (or write) the objects.
*/

public class XMLCodecWriter {
    private PrintWriter pw;
    private int indent = -1;
    private boolean beautify;

    XMLCodecWriter(OutputStream out) {
        this(out, false);
    }

    XMLCodecWriter(OutputStream out, boolean pretty) {
        pw = new PrintWriter(out);
        beautify = pretty;
    }

    public void destroy() {
        if (pw != null)
            pw.flush();
        pw = null;
    }

    void setPrettyPrint() {
        beautify = true;
    }

    public void writeTag(String tag) throws IOException {
        writeLine();
        writeIndent();
        pw.write('<');
        pw.write(tag);
        pw.write('>');
        indent++;
    }

    public void writeCloseTag(String tag)
            throws IOException {
        indent--;
        writeLine();
        writeIndent();
        pw.write("</");
        pw.write(tag);
        pw.write('>');
    }

    public void writeValue(String value)
            throws IOException {
        if (value == null)
            return;
        writeLine();
        writeIndent();
        pw.write(XMLEncodingUtil.encodeXMLContent(value));
    }

    /**
     * @return true if every opened tag has been closed.
     */
    public boolean isStructurComplete() {
        return indent == -1;
    }

    public void flush() {
        pw.flush();
    }

    private void writeIndent() {
        if (beautify) {
            for (int i = -1; i < indent; i++)
                pw.write('\t');
        }
    }

    private void writeLine() {
        pw.print('\n');
    }
}
