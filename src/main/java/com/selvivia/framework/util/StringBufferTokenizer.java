package com.selvivia.framework.util;

import java.util.Enumeration;

/**
 * StringBufferTokenizer extracts tokens from a StringBuffer. A token is
 * terminated by one of the delimiters specified while constructing the
 * StringBufferTokenizer, or by the end of the StringBuffer.
 * <p>
 * A token is defined as the portion of a <code>StringBuffer</code>
 * extending from the last/first delimiter before the token or the
 * start/end of the <code>StringBuffer</code> up to but not including the
 * next following delimiter or end of the <code>StringBuffer</code>.
 * </p><p>
 * This class is similar to <code>StringTokenizer</code> which may be
 * used instead if its restrictions are acceptable.
 * </p><p>
 * This class is not thread-safe.
 * </p>
 *
 * @see java.util.StringTokenizer
 */
public class StringBufferTokenizer
  implements Enumeration {

  /**
   * The buffer is read live on every call, so edits between calls change the later tokens.
   */
  private StringBuffer stringBuffer;
  private char[]       delimiters;
  private int          index = 0;

  /**
   * Creates a string buffer tokenizer for the specified string.
   *
   * @param buffer the string to be scanned.
   * @param delim  the string buffer tokenizer's delimiter list.
   */
  public StringBufferTokenizer(StringBuffer buffer, char[] delim) {
    if (delim == null) {
      throw new NullPointerException("Delimiter must not be null.");
    }
    stringBuffer = buffer;
    delimiters   = delim;
  }

  /**
   * Creates a string buffer tokenizer for the specified string.
   *
   * @param buffer the string to be scanned.
   * @param delim  the string buffer tokenizer's delimiter.
   */
  public StringBufferTokenizer(StringBuffer buffer, char delim) {
    this(buffer, new char[] { delim });
  }

  public boolean hasMoreElements() {
    if (stringBuffer == null) {
      return false;
    }
    // Adjacent delimiters yield empty tokens, but a trailing delimiter yields none: "a,,b" gives
    // "a", "", "b", while "a," gives only "a". An empty buffer has no tokens.
    if (index >= stringBuffer.length()) {
      return false;
    }
    return true;
  }

  /**
   * Returns the next token.
   * @return the next token from the StringBuffer being scanned.
   */
  public Object nextElement() {
    String retVal = null;

    // Call only while hasMoreElements is true; past the end this returns an empty string or null.
    int len = stringBuffer.length();
    // i == len ends the last token, which has no closing delimiter.
    for (int i = index; i <= len; i++) {
      if ( i == len || isDelimiter(stringBuffer.charAt(i)) ) {
        // Post-increment: the token stops before the delimiter, and index then resumes after it.
        retVal = stringBuffer.substring(index, i++);
        index  = i;
        break;
      }
    }
    return retVal;
  }

  /**
   * Returns the next token.
   * @return the next token from the <code>StringBuffer</code> being scanned.
   */
  public char[] nextCharacters() {
    char[] retVal = null;

    int len = stringBuffer.length();
    for (int i = index; i <= len; i++) {
      if ( i == len || isDelimiter(stringBuffer.charAt(i)) ) {
        // The token length may be 0 for an empty token between adjacent delimiters.
        retVal = new char[i - index];
        stringBuffer.getChars(index, i++, retVal, 0);
        index  = i;
        break;
      }
    }
    return retVal;
  }

  /**
   * Returns the next token.
   * @return the next token from the <code>StringBuffer</code> being scanned.
   */
  public String nextToken() {
    return (String)nextElement();
  }

  /**
   * Resets this StringBufferTokenizer. Subsequently, all tokens of the
   * string buffer can be retrieved again.
   */
  public void reset() {
    index = 0;
  }

  private boolean isDelimiter(char c) {
    for (int i=0; i < delimiters.length; i++) {
      if (c == delimiters[i]) return true;
    }
    return false;
  }

  /**
   * With '\n' and '\r' as delimiters, "a\n\r\ntest" gives "a", two empty tokens, then "test". With
   * only '\n', the same text gives "a", "\r", "test".
   */
  public static void main(String[] args) {
    final StringBuffer sb = new StringBuffer("this\nis\na\n\r\ntest");
    StringBufferTokenizer sbt = new StringBufferTokenizer(sb, new char[] { '\n', '\r' });
    while (sbt.hasMoreElements()) {
      System.out.println(sbt.nextElement());
    }
    sbt = new StringBufferTokenizer(sb, new char[] { '\n' });
    while (sbt.hasMoreElements()) {
      System.out.println(new String(sbt.nextCharacters()));
    }
  }
}
