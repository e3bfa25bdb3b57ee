/*
 * Unchecked counterpart of NestedException with an optional message and a wrapped throwable kept
 * in its own field rather than the standard cause; the throwable-taking constructors store it
 * through setException.
 */
package com.selvivia.framework.core.exception;

import com.selvivia.framework.util.ExceptionUtil;

/**
 * A generic runtime exception able to contain another exception.
 */
public class NestedRuntimeException extends RuntimeException {

  private Throwable nestedException;


  public NestedRuntimeException(String msg) {
    super(msg);
  }

  public NestedRuntimeException(Throwable exception) {
    setException(exception);
  }

  public NestedRuntimeException(String msg, Throwable exception) {
    super(msg);
    setException(exception);
  }


  public void setException(Throwable exception) {
    // Keeps the result of ExceptionUtil.getNestedException, which need not be the throwable passed
    // in.
    nestedException = ExceptionUtil.getNestedException(exception);
  }

  public Throwable getException() {
    return nestedException;
  }

}
