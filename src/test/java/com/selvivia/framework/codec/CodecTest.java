/*
 * Checks that objects written to XML by codec classes read back with the same values. OrderCodec
 * and AddressCodec write each field with writeObj and read it back with readObj. The tests write
 * an Order once plain and once indented, parse the text into a CodecInputEnvironment and compare
 * every field. Other cases cover missing and unparsable values, which give the default and a
 * warning, broken XML, a bad map structure, a class without a codec, and primitive arrays and
 * whitespace characters written through WriteUtil.
 */
package com.selvivia.framework.codec;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

import com.selvivia.framework.util.xml.XMLException;

class CodecTest {

    public static class Address {
        public String city;
    }

    // Found by name: the class name plus "Codec". writeXML writes the object's own element, and
    // readXMLContent is handed that element.
    public static class AddressCodec extends AbstractCodec {
        public static void writeXML(Address a, CodecOutputEnvironment env) throws IOException {
            env.getWriter().writeTag("address");
            writeObj("city", a.city, env);
            env.getWriter().writeCloseTag("address");
        }

        public static void readXMLContent(Address a, Node in, CodecInputEnvironment env) {
            a.city = (String) readObj("city", in, String.class, env);
        }
    }

    /**
     * Covers each primitive kind plus a nested codec object, an array, a list and a map, so that
     * one round trip exercises every readObj variant the test uses.
     */
    public static class Order {
        public String text;
        public int count;
        public boolean paid;
        public double price;
        public long id;
        public short size;
        public char grade;
        public Date date;
        public Address address;
        public String[] tags;
        public ArrayList lines;
        public HashMap amounts;
    }

    public static class OrderCodec extends AbstractCodec {
        public static void writeXML(Order o, CodecOutputEnvironment env) throws IOException {
            env.getWriter().writeTag("order");
            writeObj("text", o.text, env);
            writeObj("count", o.count, env);
            writeObj("paid", o.paid, env);
            writeObj("price", o.price, env);
            writeObj("id", o.id, env);
            writeObj("size", o.size, env);
            writeObj("grade", o.grade, env);
            // The date is written as its millisecond count, read back as a long and wrapped in a
            // new Date again.
            writeObj("date", o.date.getTime(), env);
            writeObj("address", o.address, env);
            writeObj("tags", o.tags, env);
            writeObj("lines", o.lines, env);
            writeObj("amounts", o.amounts, env);
            env.getWriter().writeCloseTag("order");
        }

        public static void readXMLContent(Order o, Node in, CodecInputEnvironment env) {
            o.text = (String) readObj("text", in, String.class, env);
            // The third argument is the default, returned when the element is missing or doesn't
            // parse. Its static type picks the readObj overload, so -1 makes the element parse as
            // an int.
            o.count = readObj("count", in, -1, env);
            o.paid = readObj("paid", in, false, env);
            o.price = readObj("price", in, 0d, env);
            o.id = readObj("id", in, 0L, env);
            // The cast makes the short overload apply. Without it, -1 selects the int variant, and
            // assigning that int to a short field doesn't compile.
            o.size = readObj("size", in, (short) -1, env);
            o.grade = readObj("grade", in, '?', env);
            o.date = new Date(readObj("date", in, 0L, env));
            // Object-typed reads return Object and need a cast; the class argument tells the
            // reader what type to build.
            o.address = (Address) readObj("address", in, Address.class, env);
            o.tags = (String[]) readObj("tags", in, String[].class, env);
            o.lines = (ArrayList) readObj("lines", in, ArrayList.class, env);
            o.amounts = (HashMap) readObj("amounts", in, HashMap.class, env);
        }
    }

    /**
     * The text is parsed here, so malformed XML already fails in this call (see the unclosed count
     * element below). getBytes and out.toString both use the default charset, so they agree.
     */
    private static CodecInputEnvironment input(String xml) throws XMLException {
        return new CodecInputEnvironment(new ByteArrayInputStream(xml.getBytes()));
    }

    /**
     * Hands the root element, the order element itself, to readXMLContent, as the codec convention
     * above requires.
     */
    private static Order read(CodecInputEnvironment env) {
        Order o = new Order();
        OrderCodec.readXMLContent(o, env.getReader().getRootNode(), env);
        return o;
    }

    @Test
    void writesAndReadsBackPlainAndPretty() throws Exception {
        Order o = new Order();
        // Markup characters in values come back as written.
        o.text = "a<b & \"c\" 'd' >";
        o.count = 42;
        o.paid = true;
        o.price = 9.5;
        o.id = 1234567890123L;
        o.size = 12;
        o.grade = 'B';
        o.date = new Date(1700000000000L);
        o.address = new Address();
        o.address.city = "Gent";
        o.tags = new String[] { "x", "y&z" };
        Address inList = new Address();
        inList.city = "Brugge";
        // Mixes a String, an Integer and a codec object, so each list element must be written with
        // its own type to read back correctly.
        o.lines = new ArrayList(Arrays.asList(new Object[] { "one", Integer.valueOf(2), inList }));
        o.amounts = new HashMap();
        o.amounts.put("a", Integer.valueOf(1));
        // A markup character in a map key checks that keys are escaped too.
        o.amounts.put("b<", "two");
        // Pass 0 writes plain XML, and pass 1 writes indented XML with setWritePretty.
        for (int pretty = 0; pretty < 2; pretty++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CodecOutputEnvironment oenv = new CodecOutputEnvironment(out);
            if (pretty == 1)
                oenv.setWritePretty();
            OrderCodec.writeXML(o, oenv);
            assertTrue(oenv.getWriter().isStructurComplete());
            // Flushed before the bytes are read, so any text the writer still holds reaches out.
            oenv.getWriter().flush();
            // The city element lies two levels deep (order, address, city), so only the pretty
            // pass puts two tabs before it.
            assertEquals(pretty == 1, out.toString().contains("\t\t<city>"));

            CodecInputEnvironment env = input(out.toString());
            Order r = read(env);
            assertEquals(o.text, r.text);
            assertEquals(42, r.count);
            assertTrue(r.paid);
            assertEquals(9.5, r.price);
            assertEquals(o.id, r.id);
            assertEquals(12, r.size);
            assertEquals('B', r.grade);
            assertEquals(o.date, r.date);
            assertEquals("Gent", r.address.city);
            assertArrayEquals(o.tags, r.tags);
            assertEquals(3, r.lines.size());
            assertEquals("one", r.lines.get(0));
            assertEquals(Integer.valueOf(2), r.lines.get(1));
            assertEquals("Brugge", ((Address) r.lines.get(2)).city);
            assertEquals(o.amounts, r.amounts);
            // No warnings means every value parsed cleanly, not merely that it fell back to a
            // matching default.
            assertFalse(env.getWarnings().hasNext());
        }
    }

    @Test
    void missingOrBadValuesAndBadXML() throws Exception {
        // A missing field gives the default; a value that does not parse gives the default and a
        // warning.
        CodecInputEnvironment env = input("<order><count>many</count><grade>xy</grade></order>");
        Order r = read(env);
        assertEquals(-1, r.count);
        // For "xy", the first character is still taken, while a warning reports the extra one.
        assertEquals('x', r.grade);
        assertNull(r.text);
        assertFalse(r.paid);
        assertNull(r.address);
        assertNull(r.amounts);
        Iterator w = env.getWarnings();
        // Warnings come in document order: count before grade.
        assertTrue(w.next().toString().contains("'many' is not a valid int value"));
        assertTrue(w.next().toString().contains("more than one character"));
        assertFalse(w.hasNext());

        assertThrows(XMLException.class, () -> input("<order><count>1</order>"));

        // A map element that is not key/value is an error naming the map.
        CodecException e = assertThrows(CodecException.class,
            () -> read(input("<order><amounts><other/></amounts></order>")));
        assertEquals("Invalid XML structure for map object 'amounts'.", e.getMessage());
        // A class without a codec class cannot be read.
        assertThrows(CodecException.class,
            () -> read(input("<order><lines><java.util.Date/></lines></order>")));
    }

    @Test
    void primitiveArraysAndWhiteSpaceCharactersRoundTrip() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodecOutputEnvironment oenv = new CodecOutputEnvironment(out);
        oenv.setWritePretty();
        oenv.getWriter().writeTag("r");
        WriteUtil.writeObj("nums", new int[] { 1, 2 }, oenv);
        WriteUtil.writeObj("blank", Character.valueOf(' '), oenv);
        WriteUtil.writeObj("tab", Character.valueOf('\t'), oenv);
        oenv.getWriter().writeCloseTag("r");
        oenv.getWriter().flush();
        CodecInputEnvironment env = input(out.toString());
        Node root = env.getReader().getRootNode();
        // The primitive int array reads back as Integer objects in an Object array.
        assertArrayEquals(new Integer[] { 1, 2 }, (Object[]) ReadUtil.readArray("nums", root, env));
        // A lone blank or tab survives pretty writing and reading, so whitespace-only content
        // isn't trimmed away.
        assertEquals(' ', ReadUtil.readCharacter("blank", root, env));
        assertEquals('\t', ReadUtil.readCharacter("tab", root, env));
    }
}
