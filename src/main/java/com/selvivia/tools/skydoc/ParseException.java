package com.selvivia.tools.skydoc;

/**
 * Syntax error of a source file. Its message starts with "(line): ", so that the file name
 * put before it gives "File.java(12): ...". Unchecked, since it is also thrown from methods
 * without a throws clause.
 */
public class ParseException extends RuntimeException {

   public ParseException() {
      super();
   }

   public ParseException(String message) {
      super(message);
   }

   /**
    * Called by the generated parser.
    * @param currentToken last token read; the error is at its next token.
    * @param expectedTokenSequences token kind sequences that were expected.
    * @param tokenImage images of the token kinds.
    */
   public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
      super(message(currentToken.next, expectedTokenSequences, tokenImage));
   }

   private static String message(Token t, int[][] expected, String[] tokenImage) {
      StringBuffer sb = new StringBuffer();
      sb.append('(').append(t.beginLine).append("): ");
      if (t.kind == 0)
         sb.append("Unexpected end of file");
      else
         sb.append("Syntax error at \"").append(t.image).append('"');
      // With a single expected token it is named.
      if (expected.length == 1 && expected[0].length == 1)
         sb.append(", ").append(tokenImage[expected[0][0]]).append(" expected");
      sb.append('.');
      return sb.toString();
   }
}
