package com.selvivia.framework.util;

import java.io.File;

/**
 * Static helpers for strings and string buffers.
 */
public class StringUtil {

  private StringUtil() {
  }

  /**
   * @return s with its first character in upper case, the rest unchanged.
   */
  public static String capitalize(String s) {
    if (s == null || s.length() == 0)
      return s;
    return Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  /**
   * Replaces every occurrence of from in s by to, literally.
   */
  public static String substitute(String s, String from, String to) {
    if (s == null || from == null || from.length() == 0)
      return s;
    StringBuffer buf = new StringBuffer();
    int start = 0;
    int index;
    while ((index = s.indexOf(from, start)) != -1) {
      buf.append(s, start, index).append(to);
      start = index + from.length();
    }
    return buf.append(s.substring(start)).toString();
  }

  /**
   * @return path with '/' and '\' replaced by the platform's separator.
   */
  public static String convertSeparators(String path) {
    if (path == null)
      return null;
    return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }

  public static void append(StringBuffer buf, String s1, String s2) {
    buf.append(s1).append(s2);
  }

  public static void appendLine(StringBuffer buf, String s) {
    buf.append(s).append('\n');
  }

  public static void appendLine(StringBuffer buf, String s1, String s2) {
    buf.append(s1).append(s2).append('\n');
  }

  public static void appendLine(StringBuffer buf, String s1, String s2, String s3, String s4) {
    buf.append(s1).append(s2).append(s3).append(s4).append('\n');
  }

  /**
   * @return the index of find in s from the index from on, ignoring case, or -1.
   */
  public static int indexOfIgnoreCase(String s, int from, String find) {
    for (int i = Math.max(from, 0); i + find.length() <= s.length(); i++) {
      if (s.regionMatches(true, i, find, 0, find.length()))
        return i;
    }
    return -1;
  }
}
