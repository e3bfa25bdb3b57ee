package com.selvivia.framework.codec;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * An environment which is provided in which reading and writing can be done in
 * context.
 *
 *
 */
abstract class CodecEnvironment implements CodecErrorListener {

    /**
     * List which holds warnings that are added to this
     */
    private Vector warnings = null;

    /**
     * boolean which triggers the logging of information
     */
    private boolean debug = false;

    /**
     * Stream to write information to when logging is enabled
     */
    private PrintStream ps = System.out;

    /**
     * Node which was the last one active.
     */
    private Node currentNode = null;

    /**
     * Creates a new CodecEnvironment
     */
    protected CodecEnvironment() {
	// Created here so that addWarning never sees a null list.
	warnings = new Vector();
    }

    /**
     * Set the debug stream.
     *
     * @param pStream
     *                the stream to set
     */
    void setDebugStream(PrintStream pStream) {
	this.ps = pStream;
    }

    /**
     * Set the debug flag.
     *
     * @param writeDebug
     *                the debug flag to set
     */
    public void setDebug(boolean writeDebug) {
	this.debug = writeDebug;
    }

    /**
     * Get all warnings which occurred while reading or writing.
     *
     * @return All warnings which occurred while reading or writing
     */
    public Iterator getWarnings() {
	return warnings.iterator();
    }

    /**
     * Set node which is defined as the active node.
     *
     * @param activeNode
     *                Node which is defined as the active node.
     */
    public void setActiveNode(Node activeNode) {
	// Null and an unchanged node are ignored, so the debug log gets one line per change of node.
	if (activeNode != null && activeNode != currentNode) {
	    currentNode = activeNode;
	    if (debug) {
		// The path is only built when debug is on, since the walk up the tree costs one step per
		// ancestor.
		writeLogInfo("Last tag: '" + getNodePath(currentNode) + "'");
	    }
	}
    }

    /**
     * Write the given info to the current debugging stream. If logging is not
     * enabled, nothing happens.
     *
     * @param message
     *                Information to write
     */
    public void writeLogInfo(String message) {
	if (!debug) {
	    return;
	}
	ps.println(message);
    }

    /**
     * Determine the current node path.
     *
     * @param node
     *                Determine the node path from the given node
     * @return The determined path based on the current node hierarchy
     */
    private String getNodePath(Node node) {
	// Names are collected from the node up to the root and then reversed. For example, element b
	// under element a in a document gives "<#document><a><b>".
	Vector names = new Vector();
	determineNodeParents(node, names);
	StringBuffer sb = new StringBuffer();
	int len = names.size();
	for (int i = len; i > 0; i--) {
	    sb.append("<");
	    sb.append(names.elementAt(i - 1));
	    sb.append(">");
	}
	return sb.toString();
    }

    /**
     * Method which will determine the hierarchy of nodenames from the given
     * node.
     * @param node Node for which hierarchy needs to be determined
     * @param nodeNames List to which all detected node names are added
     */
    private void determineNodeParents(Node node, Vector nodeNames) {
	// Recurses once per ancestor until getParentNode returns null.
	nodeNames.add(node.getNodeName());
	Node tmp = node.getParentNode();
	if (tmp != null) {
	    determineNodeParents(tmp, nodeNames);
	}
    }

    /**
     * Add a warning with the given message and caused Throwable. This
     * implementation adds a {@link CodecException} as a warning to the current
     * list.
     *
     * @param message
     *                Information which needs to be added to the warning.
     * @param t
     *                Source Throwable which caused the warning.
     */
    public void addWarning(String message, Throwable t) {
	// Warnings are kept and processing goes on; they are written to the stream only when debug is
	// on.
	CodecException e = new CodecException(message, t);
	warnings.addElement(e);
	writeLogInfo(e.toString());
    }

    /**
     * Add an error with the given message and caused Throwable. This
     * implementation throws the detected {@link CodecException}.
     *
     * @param message
     *                Information which needs to be added to the error.
     * @param t
     *                Source Throwable which caused the error.
     */
    public void addError(String message, Throwable t) {
	// Errors are never collected. This throws at once, and because CodecException is unchecked,
	// callers need not declare it.
	throw new CodecException(message, t);
    }
}
