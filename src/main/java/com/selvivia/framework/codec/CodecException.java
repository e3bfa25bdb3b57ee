package com.selvivia.framework.codec;

import com.selvivia.framework.util.ExceptionUtil;
import com.selvivia.framework.util.StringUtil;

/**
 * Codec exception which offers the possibility to add a caused Throwable
 * instance.
 *
 *
 */
public class CodecException extends RuntimeException {

    /**
     * Source exception which caused the current codec exception to exist.
     */
    private Throwable throwable = null;

    /**
     * Create a new instance of CodecException.
     *
     * @param message
     *                Exception message.
     */
    public CodecException(String message) {
	super(message);
    }

    /**
     * Create a new instance of CodecException and set the Throwable that
     * caused this exception to be thrown.
     *
     * @param message
     *                Exception message.
     * @param t
     *                Source Throwable instance causing the exception.
     */
    public CodecException(String message, Throwable t) {
	this(message);
	// The cause is kept in a field of its own and is only returned by getThrowable. The superclass
	// gets just the message.
	throwable = t;
    }

    public Throwable getThrowable() {
	return throwable;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
	// Each part goes on its own line. A null message is shown as "<no message>", and cause details
	// follow only when a cause was given.
	StringBuffer retVal = new StringBuffer();
	String message = getMessage();
	if (message == null) {
	    StringUtil.appendLine(retVal, "<no message>");
	} else {
	    StringUtil.appendLine(retVal, message);
	}
	if (throwable != null) {
	    StringUtil.appendLine(retVal, ExceptionUtil.getExceptionInfo(throwable));
	}
	return retVal.toString();
    }

}
