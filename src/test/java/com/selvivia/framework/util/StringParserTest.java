/*
 * Tests StringParser, a cursor over a string. The tests cover position moves and line tracking,
 * reading identifiers, quoted strings, option values and bracketed parameter lists, and errors
 * that carry a file name and line.
 */
package com.selvivia.framework.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class StringParserTest {

   @Test
   void lineNumberFollowsPosition() {
      StringParser p = new StringParser("a\nb\nc");
      p.skipUntil("c", false);
      assertEquals(3, p.getLineNr());
      p.rewindChar();
      assertEquals(2, p.getLineNr());
      p.restorePos(0);
      assertEquals(1, p.getLineNr());
      // Moving past the end does not throw; isEnd turns true and reads give the zero char.
      p.nextChar(10);
      assertTrue(p.isEnd());
      assertEquals('\0', p.getChar());
      assertEquals('\0', p.getChar(1));
   }

   @Test
   void skipUntil() {
      StringParser p = new StringParser("x <td> y");
      // With false the cursor stops at the match start, 2; with true it moves past the > at 5 to
      // 6. With no match it goes to the end, 8.
      p.skipUntil("<td", false);
      assertEquals(2, p.getPos());
      p.skipUntil(">", true);
      assertEquals(6, p.getPos());
      p.skipUntil("zz", true);
      assertEquals(8, p.getPos());
   }

   @Test
   void identifiersAndStrings() {
      StringParser p = new StringParser("a_1$b");
      // The identifier stops at $. With the cursor on $, and with a leading space, no identifier
      // is read, as whitespace is not skipped.
      assertEquals("a_1", p.getIdentifier());
      assertNull(p.getIdentifier());
      p = new StringParser(" x");
      assertNull(p.getIdentifier());
      p = new StringParser("pkg.Cls. rest");
      // The trailing dot is left out because no name part follows it.
      assertEquals("pkg.Cls", p.getQualifiedIdentifier());
      p = new StringParser("\"s t\"\"u\"");
      // With a quote char given, the quotes stay in the result; with the zero char they are
      // stripped. At the end the result is null, and an unclosed string throws.
      assertEquals("\"s t\"", p.getString('"'));
      assertEquals("u", p.getString('\0'));
      assertNull(p.getString('\0'));
      assertThrows(StringParserException.class, () -> new StringParser("\"open").getString('\0'));
   }

   @Test
   void options() {
      StringParser p = new StringParser("mode = p ");
      assertEquals("mode", p.getIdentifier());
      // Skips the = and the spaces around it, after which the value reads p and a read at the end
      // gives an empty string. Without an = the call returns false and the cursor stays at 1.
      assertTrue(p.skipAssignmentOperator("mode"));
      assertEquals("p", p.getOptionArgument());
      assertEquals("", p.getOptionArgument());
      p = new StringParser("x y");
      p.getIdentifier();
      assertFalse(p.skipAssignmentOperator("x"));
      assertEquals(1, p.getPos());
   }

   @Test
   void optionalParameters() {
      StringParser p = new StringParser("f( a , g(b, c), \"d,e\")rest");
      p.getIdentifier();
      // Commas inside nested brackets or quotes do not split, spaces around items are trimmed, and
      // the cursor ends just after the closing bracket.
      assertEquals(List.of("a", "g(b, c)", "\"d,e\""), p.getOptionalParameters());
      assertTrue(p.startsWith("rest"));
      // A space before the bracket gives null, while empty brackets give an empty list.
      assertNull(new StringParser(" (a)").getOptionalParameters());
      assertEquals(List.of(), new StringParser("()").getOptionalParameters());
   }

   @Test
   void throwErrorCarriesFileAndLine() {
      StringParser p = new StringParser("a\nb");
      p.setFileName("f.txt");
      p.nextChar(2);
      StringParserException e = assertThrows(StringParserException.class, () -> p.throwError("bad"));
      assertEquals("f.txt", e.getFileName());
      assertEquals(2, e.getLineNr());
      assertEquals("bad", e.getMessage());
   }
}
