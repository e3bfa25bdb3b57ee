package com.selvivia.tools.skydoc;

import com.selvivia.framework.util.StringParser;

/**
 * Starts parsing of a string.
 *
 * @skydoc user1 classtree=off hr=off
 */
public class SDStringParser extends StringParser {

   /**
    * Creates a new object for parsing <code>str</code>.
    * The parser starts at the first character.
    */
   public SDStringParser(String str) {
      super(str);
   }

   /**
    * Adds an error message to the global {@link SkyDoc} object.
    * @param msg error message.
    */
   public void addError(String msg) {
      // Reports against the parser's current file name and line number, so the error points at the
      // parse position.
      SkyDoc.addError(getFileName(), getLineNr(), msg);
   }

} // class SDStringParser
