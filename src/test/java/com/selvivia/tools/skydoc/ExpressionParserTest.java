/*
 * Checks that ExpressionParser applies equal-rank operators left to right and, with its condition
 * flag, stops at the condition's closing parenthesis.
 */
package com.selvivia.tools.skydoc;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ExpressionParserTest {

   static String eval(String expr) {
      return new ExpressionParser(expr).eval(null, false);
   }

   @Test
   void operatorsOfOneRankGoLeftFirst() {
      // Left first gives (1-2)+3 = 2; right first would give -4.
      assertEquals("2", eval("1-2+3"));
      assertEquals("4", eval("8*1/2"));
      assertEquals("4", eval("1<<4>>2"));
   }

   @Test
   void ifConditionEndsAtItsOwnParenthesis() {
      ExpressionParser p = new ExpressionParser("(1+2)*3 == 9) text");
      assertEquals("true", p.eval(null, true));
      assertEquals(' ', p.getChar());
   }
}
