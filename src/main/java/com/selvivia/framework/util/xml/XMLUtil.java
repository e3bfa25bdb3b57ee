package com.selvivia.framework.util.xml;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Static helpers for parsing, searching and serializing DOM documents.
 */
public class XMLUtil {

  private XMLUtil() {
  }

  public static Document parseDocument(InputSource source) throws XMLException {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
    }
    catch (Exception e) {
      throw new XMLException("Cannot parse XML: " + e.getMessage(), e);
    }
  }

  /**
   * @param name tag name of the child, or null for any.
   * @return the first child element of node with the given name, or null.
   */
  public static Node getChildElement(Node node, String name) {
    if (node == null)
      return null;
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(child.getNodeName())))
        return child;
    }
    return null;
  }

  /**
   * @return the document as indented XML text.
   */
  public static String serialize(Document doc) {
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      StringWriter out = new StringWriter();
      transformer.transform(new DOMSource(doc), new StreamResult(out));
      return out.toString();
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot serialize XML: " + e.getMessage());
    }
  }
}
