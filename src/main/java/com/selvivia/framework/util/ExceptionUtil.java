/*
 * Static helpers that unwrap wrapped throwables and render them as text. The unwrapping method
 * probes by reflection for public no-argument accessors named getException, getTargetException,
 * getNestedException and getCause. It follows the first one returning a Throwable and repeats on
 * that result. The message, trace and printing helpers then work on the innermost throwable found.
 */
package com.selvivia.framework.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

public class ExceptionUtil extends java.lang.Exception {

  private ExceptionUtil() {
  }

  /**
   * Return the causing throwable, look for nested exceptions.
   * @param t original exception
   * @return nested or causing exception
   */
  public static Throwable getNestedException(Throwable t) {
    for(;;) {
      Throwable nestedException = getNestedException(t, "getException");
      if(nestedException == null)
        nestedException = getNestedException(t, "getTargetException");
      if(nestedException == null)
        nestedException = getNestedException(t, "getNestedException");
      if(nestedException == null)
        nestedException = getNestedException(t, "getCause");
      // Stopping when an accessor returns t itself keeps a self-referencing cause from looping
      // forever.
      if(nestedException == null || nestedException == t)
        break;
      t = nestedException;
    }
    return t;
  }

  private static Throwable getNestedException(final Throwable t, final String methodName) {
    try {
      // getMethod finds only public methods; a lookup or invocation failure, or a non-Throwable
      // result, yields null.
      final Method method = t.getClass().getMethod(methodName);
      final Object ret =  method.invoke(t);
      if (ret instanceof java.lang.Throwable) 
        return (java.lang.Throwable)ret;
    }
    catch (final java.lang.Exception e) {
    }
    return null;
  }
  
  public static String getExceptionInfo(final Throwable t) {
    final StringWriter buffer = new StringWriter();
    final PrintWriter printWriter = new PrintWriter(buffer);
    t.printStackTrace(printWriter);
    return buffer.toString();
  }

  public static String getNestedExceptionInfo(final Throwable t) {
    if (t == null) return null;
    final java.lang.Throwable ie = getNestedException(t);
    return getExceptionInfo(ie);
  }

  /**
   * Get message of this exception with possible nested exception. The method
   * <code>getNestedException</code> is used to search for nested exceptions.
   */
  public static String getNestedMessage(Throwable t) {
    String msg = t.getMessage();
    Throwable nested = getNestedException(t);
    // A wrapper with message "load failed" around a cause with message "no file" gives "load
    // failed: no file"; a null outer message gives just the inner one.
    if(nested != t) {
      if(msg != null)
        msg += ": " + nested.getMessage();
      else
        msg = nested.getMessage();
    }
    return msg;
  }

  public static void printTrace(Throwable t) {
    if (t != null) {
      t = getNestedException(t);
      t.printStackTrace();
    }
  }
}
