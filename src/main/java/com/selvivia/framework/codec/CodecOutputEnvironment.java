package com.selvivia.framework.codec;

import java.io.OutputStream;

/**
 * An environment which is provided in which writing can be done in context.
 *
 *
 */
public class CodecOutputEnvironment extends CodecEnvironment {

    /**
     * XMLCodecWriter used for writing XML.
     */
    private XMLCodecWriter writer = null;

    /**
     * Create a new CodecOutputEnvironment instance.
     *
     * @param out
     *                OutputStream to which the XML document should be written.
     */
    public CodecOutputEnvironment(OutputStream out) {
	// The writer is bound to the stream for the life of this environment, unless a subclass
	// replaces it through setWriter.
	writer = new XMLCodecWriter(out);
    }

    /**
     * Get the writer.
     *
     * @return The writer
     */
    public XMLCodecWriter getWriter() {
	return writer;
    }

    /**
     * Set the writer which is to be used when writing XML.
     *
     * @param xCWriter
     *                XMLCodecWriter which is to be used when writing XML.
     */
    protected void setWriter(XMLCodecWriter xCWriter) {
	writer = xCWriter;
    }
    
    /**
     * Set the writer to write pretty.
     */
    public void setWritePretty() {
	// This applies only to the current writer. After setWriter, the new writer has to be set to
	// pretty printing again.
	writer.setPrettyPrint();
    }
}
