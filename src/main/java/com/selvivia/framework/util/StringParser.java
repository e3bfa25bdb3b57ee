package com.selvivia.framework.util;

import java.util.ArrayList;

/**
 * Character cursor over a string. Keeps the position and the line number
 * (counted from the file name's start line as the cursor passes '\n'),
 * and reads identifiers, strings, numbers and option arguments.
 */
public class StringParser {

   private String source;
   private int pos;
   private int lineNr = 1;
   private String fileName;

   /**
    * Creates a new object for parsing <code>str</code>, starting at its first character.
    */
   public StringParser(String str) {
      reInit(str);
   }

   /**
    * Starts over with a new string; the file name is kept, the line number is 1.
    */
   public void reInit(String str) {
      source = str;
      pos = 0;
      lineNr = 1;
   }

   public void setFileName(String fileName) {
      this.fileName = fileName;
   }

   public String getFileName() {
      return fileName;
   }

   public void setLineNr(int lineNr) {
      this.lineNr = lineNr;
   }

   public int getLineNr() {
      return lineNr;
   }

   public int getPos() {
      return pos;
   }

   public int getLength() {
      return source.length();
   }

   public boolean isEnd() {
      return pos >= source.length();
   }

   /**
    * Moves to <code>newPos</code>; the line number follows the '\n' passed on the way.
    */
   public void setPos(int newPos) {
      newPos = Math.max(0, Math.min(newPos, source.length()));
      while (pos < newPos) {
         nextChar();
      }
      while (pos > newPos) {
         rewindChar();
      }
   }

   /**
    * Goes back to a position got from {@link #getPos()}.
    */
   public void restorePos(int oldPos) {
      setPos(oldPos);
   }

   /**
    * Returns the current character, '\0' at the end.
    */
   public char getChar() {
      return getChar(0);
   }

   /**
    * Returns the character <code>offset</code> places after the current one, '\0' past the end.
    */
   public char getChar(int offset) {
      int p = pos + offset;
      return (p >= 0  &&  p < source.length()) ? source.charAt(p) : '\0';
   }

   /**
    * Moves one character on (not past the end).
    */
   public void nextChar() {
      if (pos < source.length()) {
         if (source.charAt(pos) == '\n') {
            lineNr++;
         }
         pos++;
      }
   }

   public void nextChar(int n) {
      while (n-- > 0) {
         nextChar();
      }
   }

   /**
    * Moves one character back (not before the start).
    */
   public void rewindChar() {
      if (pos > 0) {
         pos--;
         if (source.charAt(pos) == '\n') {
            lineNr--;
         }
      }
   }

   public boolean startsWith(String s) {
      return source.startsWith(s, pos);
   }

   public String substring(int begin) {
      return source.substring(begin);
   }

   public String substring(int begin, int end) {
      return source.substring(begin, Math.min(end, source.length()));
   }

   /**
    * Skips white space, line breaks included.
    */
   public void skipSpace() {
      while (!isEnd()  &&  Character.isWhitespace(getChar())) {
         nextChar();
      }
   }

   /**
    * Skips blanks and tabs, but not line breaks.
    */
   public void skipNoNewlineSpace() {
      char c;
      while ((c = getChar()) == ' '  ||  c == '\t') {
         nextChar();
      }
   }

   /**
    * Moves to the next <code>s</code>: past it if <code>skip</code>, else to its start.
    * Not found goes to the end.
    */
   public void skipUntil(String s, boolean skip) {
      int p = source.indexOf(s, pos);
      if (p < 0) {
         setPos(source.length());
      } else {
         setPos(skip ? p + s.length() : p);
      }
   }

   /**
    * Reads an identifier [A-Za-z_][A-Za-z0-9_]* at the current position.
    * @return the identifier or <code>null</code> if none starts here.
    */
   public String getIdentifier() {
      char c = getChar();
      if (!isLetter(c)  &&  c != '_') {
         return null;
      }
      int begin = pos;
      while (isLetter(c = getChar())  ||  c == '_'  ||  (c >= '0'  &&  c <= '9')) {
         nextChar();
      }
      return source.substring(begin, pos);
   }

   /**
    * Reads identifiers joined by '.'; a '.' not followed by an identifier is left unread.
    * @return the name or <code>null</code> if no identifier starts here.
    */
   public String getQualifiedIdentifier() {
      int begin = pos;
      if (getIdentifier() == null) {
         return null;
      }
      char c;
      while (getChar() == '.'  &&  (isLetter(c = getChar(1))  ||  c == '_')) {
         nextChar();
         getIdentifier();
      }
      return source.substring(begin, pos);
   }

   /**
    * Reads a string constant in double quotes at the current position.
    * @param q character put around the content, '\0' for none.
    * @return the string or <code>null</code> if no '"' is here.
    */
   public String getString(char q) {
      if (getChar() != '"') {
         return null;
      }
      nextChar();
      int begin = pos;
      skipUntil("\"", false);
      if (isEnd()) {
         throwError("Unterminated string");
      }
      String s = source.substring(begin, pos);
      nextChar();
      return (q == '\0') ? s : q + s + q;
   }

   /**
    * Reads a number of decimal digits.
    * @return the digits or <code>null</code> if no digit is here.
    */
   public String getNumber() {
      int begin = pos;
      while (Character.isDigit(getChar())) {
         nextChar();
      }
      return (pos > begin) ? source.substring(begin, pos) : null;
   }

   /**
    * Reads characters up to the next white space.
    * @return the text or <code>null</code> if white space or the end is here.
    */
   public String getNonWhitespace() {
      int begin = pos;
      while (!isEnd()  &&  !Character.isWhitespace(getChar())) {
         nextChar();
      }
      return (pos > begin) ? source.substring(begin, pos) : null;
   }

   /**
    * Skips an '=' with blanks around it.
    * @param ident name that the value is assigned to.
    * @return false (and the position unchanged) if no '=' follows.
    */
   public boolean skipAssignmentOperator(String ident) {
      if (ident == null) {
         return false;
      }
      int begin = pos;
      skipSpace();
      if (getChar() != '=') {
         restorePos(begin);
         return false;
      }
      nextChar();
      skipSpace();
      return true;
   }

   /**
    * Returns the rest of the string, trimmed, and moves to the end.
    * @return the argument, never <code>null</code>.
    */
   public String getOptionArgument() {
      String s = source.substring(pos).trim();
      setPos(source.length());
      return s;
   }

   /**
    * Reads a parameter list "(a, b)" directly at the current position. Commas in
    * nested parentheses or in strings don't split.
    * @return the trimmed parameters or <code>null</code> if no '(' is here.
    */
   public ArrayList getOptionalParameters() {
      if (getChar() != '(') {
         return null;
      }
      ArrayList params = new ArrayList();
      nextChar();
      int begin = pos;
      int depth = 0;
      boolean inString = false;
      while (true) {
         if (isEnd()) {
            throwError("Missing ')'");
         }
         char c = getChar();
         if (c == '"') {
            inString = !inString;
         } else if (inString) {
            ;
         } else if (c == '(') {
            depth++;
         } else if (depth > 0) {
            if (c == ')') {
               depth--;
            }
         } else if (c == ','  ||  c == ')') {
            String p = source.substring(begin, pos).trim();
            // "()" has no parameters.
            if (c == ','  ||  p.length() > 0  ||  params.size() > 0) {
               params.add(p);
            }
            nextChar();
            if (c == ')') {
               return params;
            }
            begin = pos;
            continue;
         }
         nextChar();
      }
   }

   /**
    * Reports an error on stderr, as "file(line): msg", and goes on.
    */
   public void printError(String msg) {
      System.err.println(fileName + "(" + lineNr + "): " + msg);
   }

   /**
    * Throws a {@link StringParserException} with the file name and the current line.
    */
   public void throwError(String msg) {
      throw new StringParserException(msg, fileName, lineNr);
   }

   private static boolean isLetter(char c) {
      return (c >= 'a'  &&  c <= 'z')  ||  (c >= 'A'  &&  c <= 'Z');
   }

} // class StringParser
