/*
 * Checked exception with an optional message and a wrapped throwable held in its own field, not
 * the standard cause; only the throwable-taking constructors fill it, via setException.
 */
package com.selvivia.framework.core.exception;

import com.selvivia.framework.util.ExceptionUtil;

/**
 * A generic exception able to contain another exception.
 */
public class NestedException extends Exception {

  private Throwable nestedException;


  public NestedException(String msg) {
    super(msg);
  }

  public NestedException(Throwable exception) {
    setException(exception);
  }

  public NestedException(String msg, Throwable exception) {
    super(msg);
    setException(exception);
  }


  public void setException(Throwable exception) {
    // Stores whatever ExceptionUtil.getNestedException returns, so getException may not return the
    // exact argument.
    nestedException = ExceptionUtil.getNestedException(exception);
  }

  public Throwable getException() {
    return nestedException;
  }

}
