package com.selvivia.framework.core.exception;

/**
 * Exceptions to be shown to the user.
 */
public class MessageException extends RuntimeException {

  /**
   * Only a message can be given; this exception never carries a cause.
   */
  public MessageException(String message) {
    super(message);
  }

}
