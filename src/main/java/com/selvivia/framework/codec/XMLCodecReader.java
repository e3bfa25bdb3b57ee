package com.selvivia.framework.codec;

import com.selvivia.framework.util.xml.XMLException;
import com.selvivia.framework.util.xml.XMLUtil;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
* A class for reading(decoding) xml encoded objects previously encoded by objects
* implementing {@link com.selvivia.framework.codec.XMLCodec}. This class wraps functionality found in
* other classes to make it easier to decode (or read) the objects. Objects created
* by these codecs can be read by this class.
*/

public class XMLCodecReader {
    private Document doc = null;

    /**
     * Create a new <code>XMLCodecReader</code> for reading data encoded by objects
     * implementing <code>XMLCodec</code>.
     *
     * @param inp The <code>InputStream</code> containing the XML document to parse.
     */
    public XMLCodecReader(InputStream inp) throws XMLException {
        doc = XMLUtil.parseDocument(new InputSource(inp));
    }

    /**
     * Destroy this codec reader.
     */
    public void destroy() {
        doc = null;
    }

    /**
     * Return the root node of the parsed XML document.
     *
     * @return the root {@link org.w3c.dom.Node} of the document.
     */
    public Node getRootNode() {
        return doc.getDocumentElement();
    }
}
