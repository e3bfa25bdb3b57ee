package com.selvivia.tools.skydoc;

/**
 * HTML string conversions.
 */
class HTMLStringUtil {

   /**
    * Gets the HTML entity for a character of comment text.
    * In code mode the markup characters are escaped too, elsewhere HTML in
    * comments stays HTML; characters beyond ASCII become numeric entities.
    * @param c character.
    * @param codeMode true inside a code block.
    * @return the entity or <code>null</code> if the character stays as it is.
    */
   static String convertEntity(char c, boolean codeMode) {
      if (codeMode) {
         switch (c) {
         case '<':
            return "&lt;";
         case '>':
            return "&gt;";
         case '&':
            return "&amp;";
         case '"':
            return "&quot;";
         }
      }
      if (c > 127) {
         return "&#" + (int)c + ";";
      }
      return null;
   }

} // class HTMLStringUtil
