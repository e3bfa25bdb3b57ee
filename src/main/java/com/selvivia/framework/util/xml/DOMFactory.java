package com.selvivia.framework.util.xml;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds DOM nodes with Xerces. Elements from the single-node helpers belong to one shared static
 * document and are not attached to it.
 */
public class DOMFactory {
    private static DocumentImpl docInstance = null;
    
    static {
        // Shared owner document for every element the helpers create. Error checking is off, so
        // Xerces skips its DOM validity checks on these nodes.
        docInstance = new DocumentImpl();
        docInstance.setErrorChecking(false); 
    }
        
    /**
     * Creates a new <code>Document</code> with the supplied root element.
     * XML tags are case sensitive, so watch that case has been preserved.
     * 
     * @param rootElement - The root element of the document
     * @return <code>Document</code>
     *      Returned as a <code>Document</code> type for flexibility
     */
    public static Document createDocument(Element rootElement) {
        if(rootElement == null) return(null);      
        
        DocumentImpl doc = new DocumentImpl();
        boolean oldErrorChecking = doc.getErrorChecking();
        // Checks are off only for the append, so a root owned by another document, such as one
        // built by the helpers here, is accepted. The previous setting is restored afterwards.
        doc.setErrorChecking(false);
        doc.appendChild(rootElement);
        doc.setErrorChecking(oldErrorChecking);
        
        return(doc);
    }
    
    /**
     * Creates a new <code>Document</code> with the supplied root element.
     * XML tags are case sensitive, so watch that case has been preserved.
     * 
     * @param rootTag - The tagname of the root element in the document
     * @return <code>Document</code>
     * 		Returned as a <code>Document</code> type for flexibility
     */
    public static Document createDocument(String rootTag) {
        if(rootTag == null) return(null);      
        
        DocumentImpl doc = new DocumentImpl();
        boolean oldErrorChecking = doc.getErrorChecking();
        doc.setErrorChecking(false);
        Element rootElement = doc.createElement(rootTag);
        doc.appendChild(rootElement);
        doc.setErrorChecking(oldErrorChecking);
        
        return(doc);
    }
    
    /**
     * Moves every child of oldParent, in order, under a new element owned by the shared document,
     * leaving oldParent empty. Returns null if either argument is null.
     */
    public static Element assignChildrenToNewParent(Element oldParent, String nameOfNewParent) {
        if(oldParent == null || nameOfNewParent == null)
            return(null);
        
        ElementImpl element = new ElementImpl(docInstance, nameOfNewParent);

        // The count is taken once because each appendChild removes the child from oldParent, so
        // the child list shrinks as the loop runs.
        int size = oldParent.getChildNodes().getLength();

        for (int i = 0; i < size; i++) {
            // The first child is always the next one to move, since the previous one has already
            // been moved.
            Node child = oldParent.getFirstChild();            
            element.appendChild(child);
        }
        return element;
    }        

    public static Element createTextOrEmptyNode(Element parent, String nodeName, String value) {
        Element item = createTextOrEmptyNode(nodeName, value);
        if (parent != null)
            parent.appendChild(item);
        return item;
    }

    /**
     * Creates a Text Node with the given name. If the value is "null", an empty
     * node will still be created.
     * 
     * @param nodeName
     *            The name of the Text Node to be returned.
     * @param value
     *            The value of the Text Node to be returned.
     * @return The Text Node to be used (see above)
     */
    public static Element createTextOrEmptyNode(String nodeName, String value) {
        Element item = docInstance.createElement(nodeName);
        if (value != null)
            item.appendChild(docInstance.createTextNode(value));
        return item;
    }

    public static Element createTextNode(Element parent, String nodeName, String value) {
        Element item = createTextNode(nodeName, value);
        if (parent != null && item != null)
            parent.appendChild(item);
        return item;
    }

    /**
     * Creates a Text Node with the given name. If the value is "null", null
     * will be returned (unlike createTextOrEmptyNode).
     * 
     * @param nodeName
     *            The name of the Text Node to be returned.
     * @param value
     *            The value of the Text Node to be returned.
     * @return The Text Node to be used (or null)
     */
    public static Element createTextNode(String nodeName, String value) {
        if (value == null)
            return null;
        Element item = docInstance.createElement(nodeName);
        item.appendChild(docInstance.createTextNode(value));
        return item;
    }
    
    /**
     * Always returns an element; for example, 42 gives the text "42".
     */
    public static Element createTextNode(String nodeName, int value) {
        return(createTextNode(nodeName, String.valueOf(value)));
    }
    
    public static Element createTextNode(String nodeName, Integer value) {
        if(value == null)
            return(null);
        return(createTextNode(nodeName, value.toString()));
    }
    
    public static Element createTextNode(String nodeName, boolean value) {
        // false produces null, so only true yields an element, and its text is "true".
        if(value == false)
            return(null);
        return(createTextNode(nodeName, String.valueOf(value)));
    }

    public static Element createElement(String nodeName) {
        return docInstance.createElement(nodeName);
    }
}
