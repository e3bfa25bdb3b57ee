/*
 * Exercises the XML helpers of this package: escaping, an indenting text writer whose output is
 * parsed back through XMLUtil, DOM building and serialization, a string-based tag scanner, and the
 * command-line entry of NameConversionUtil. Each test stands alone; only the last one replaces
 * System.out, and it restores it in a finally block.
 */
package com.selvivia.framework.util.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class XMLTest {

    @Test
    void encodesMarkupCharacters() {
        // All five markup characters become their predefined entities, while letters and spaces
        // pass through unchanged.
        assertEquals("a&lt;b&gt; &amp; &quot;c&quot; &apos;d&apos;", XMLEncodingUtil.encodeXMLContent("a<b> & \"c\" 'd'"));
        assertNull(XMLEncodingUtil.encodeXMLContent(null));
    }

    @Test
    void textWriterWritesIndentedXMLThatParsesBack() throws Exception {
        StringBuffer sb = new StringBuffer();
        // The writer appends to the given buffer, and each close writes the end tag of the most
        // recent open still unclosed, so opens and closes must pair up.
        XMLTextWriter w = new XMLTextWriter(sb);
        w.open("a", "x", "1");
        w.open("b", new String[] { "p", "q" }, new String[] { "<", "&" });
        w.singleLineElement("c", "x<y");
        w.close();
        w.multiLineElement("d", "text");
        w.close();
        // Each nesting level adds four spaces; singleLineElement keeps its text on the tag's line,
        // while multiLineElement puts it on a line of its own one level deeper.
        assertEquals("<a x=\"1\">\n    <b p=\"&lt;\" q=\"&amp;\">\n        <c>x&lt;y</c>\n    </b>\n"
            + "    <d>\n        text\n    </d>\n</a>\n", sb.toString());
        // Parsing the text back shows that the escaped attribute values and content come out as
        // the original characters.
        Document doc = XMLUtil.parseDocument(new InputSource(new StringReader(sb.toString())));
        Element b = (Element) XMLUtil.getChildElement(doc.getDocumentElement(), "b");
        assertEquals("1", doc.getDocumentElement().getAttribute("x"));
        assertEquals("<", b.getAttribute("p"));
        assertEquals("x<y", XMLUtil.getChildElement(b, "c").getTextContent());
    }

    @Test
    void domFactoryBuildsADocument() {
        Element root = DOMFactory.createElement("r");
        DOMFactory.createTextNode(root, "a", "1");
        // With null text createTextNode adds no element, while createTextOrEmptyNode still adds an
        // empty one, which serializes as "<c/>".
        DOMFactory.createTextNode(root, "b", (String) null);
        DOMFactory.createTextOrEmptyNode(root, "c", null);
        String xml = XMLUtil.serialize(DOMFactory.createDocument(root));
        assertTrue(xml.contains("<a>1</a>"), xml);
        assertFalse(xml.contains("<b"), xml);
        assertTrue(xml.contains("<c/>"), xml);
    }

    @Test
    void stringTagFindsEachOccurrenceAndAttributes() throws Exception {
        StringBuffer buf = new StringBuffer("<t d=\"4\" a=\"1\" b=\"2\" c=\"3\"> one</t><T d=\"5\" a=\"1\" b=\"2\" c=\"3\">two</T>");
        // Both "t" and "T" elements are found, so the name match ignores case; start 0 and end -1
        // cover the whole buffer here.
        List tags = XMLStringTag.parseTagStructure(buf, 0, -1, "t", new String[] { "a", "b", "c", "d" });
        assertEquals(2, tags.size());
        XMLStringTag first = (XMLStringTag) tags.get(0);
        // Each attribute is searched from the start of the tag, wherever it stands in the list.
        assertEquals("4", first.getAttributeValue("d"));
        // The leading space of " one" is dropped from the content.
        assertEquals("one", first.extractContent());
        assertEquals("5", ((XMLStringTag) tags.get(1)).getAttributeValue("d"));

        // XMLException is raised for a tag name that never occurs, a start tag with no end tag,
        // and a requested attribute the tag lacks.
        assertThrows(XMLException.class, () -> XMLStringTag.parseTagStructure(buf, 0, -1, "u", null));
        assertThrows(XMLException.class, () -> XMLStringTag.parseTagStructure(new StringBuffer("<t>x"), 0, -1, "t", null));
        assertThrows(XMLException.class, () -> XMLStringTag.parseTagStructure(buf, 0, -1, "t", new String[] { "e" }));
    }

    @Test
    void nameConversionMainRoundTrips() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes every printed line reach the byte stream before it is read.
        System.setOut(new PrintStream(out, true));
        try {
            NameConversionUtil.main(new String[] { "productID" });
            NameConversionUtil.main(new String[] { "customerSKUCode" });
            NameConversionUtil.main(new String[] { "productIdentity" });
        } finally {
            System.setOut(old);
        }
        // Each name goes to a dashed tag and back unchanged, with a run of capitals such as "SKU"
        // becoming one lower-case word; line separators are normalized so the comparison holds on
        // any platform.
        assertEquals("Member     = productID\nTag        = product-id\nNew Member = productID\n"
            + "Member     = customerSKUCode\nTag        = customer-sku-code\nNew Member = customerSKUCode\n"
            + "Member     = productIdentity\nTag        = product-identity\nNew Member = productIdentity\n",
            out.toString().replace(System.lineSeparator(), "\n"));
    }
}
