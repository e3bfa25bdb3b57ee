package com.selvivia.framework.util;

/**
 * Error found by a {@link StringParser}, with the file name and line number
 * where it was found. Unchecked, so parsing methods need not declare it.
 */
public class StringParserException extends RuntimeException {

   private String fileName;
   private int lineNr;

   /**
    * Creates an exception.
    * @param msg error message.
    * @param fileName file name or <code>null</code>.
    * @param lineNr line number.
    */
   public StringParserException(String msg, String fileName, int lineNr) {
      super(msg);
      this.fileName = fileName;
      this.lineNr = lineNr;
   }

   public String getFileName() {
      return fileName;
   }

   public int getLineNr() {
      return lineNr;
   }

} // class StringParserException
