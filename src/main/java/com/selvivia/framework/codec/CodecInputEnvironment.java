package com.selvivia.framework.codec;

import com.selvivia.framework.util.xml.XMLException;

import java.io.InputStream;

/**
 * An environment which is provided in which reading can be done in context.
 *
 *
 */
public class CodecInputEnvironment extends CodecEnvironment {

    /**
     * XMLCodecReader used for reading XML.
     */
    private XMLCodecReader reader = null;

    /**
     * Create a new CodecInputEnvironment instance.
     *
     * @param in
     *                Inputstream from which the XML document can be read.
     * @throws XMLException
     *                 Thrown in case the XML document contained in the
     *                 inputstream is invalid.
     */
    public CodecInputEnvironment(InputStream in) throws XMLException {
	// The reader is built eagerly, so an invalid stream fails this constructor rather than a later
	// read. Subclasses may swap it through setReader.
	reader = new XMLCodecReader(in);
    }

    /**
     * Get the reader.
     *
     * @return The reader
     */
    public XMLCodecReader getReader() {
	return reader;
    }

    /**
     * Set the reader which is to be used when reading XML.
     *
     * @param xCReader
     *                XMLCodecReader which is to be used when reading XML.
     */
    protected void setReader(XMLCodecReader xCReader) {
	reader = xCReader;
    }

}
