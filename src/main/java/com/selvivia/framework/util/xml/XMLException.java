package com.selvivia.framework.util.xml;

import com.selvivia.framework.core.exception.NestedException;

/**
 * Thrown when XML can't be parsed or lacks what is required of it.
 */
public class XMLException extends NestedException {

  public XMLException(String msg) {
    super(msg);
  }

  public XMLException(String msg, Throwable exception) {
    super(msg, exception);
  }
}
