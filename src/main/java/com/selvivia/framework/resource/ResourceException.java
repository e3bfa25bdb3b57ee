/*
 * Unchecked failure for resource handling; the two-argument form keeps the cause in its own field
 * for getException, not as the superclass cause.
 */
package com.selvivia.framework.resource;

public class ResourceException extends RuntimeException {

    private Exception exception;
    
    public ResourceException(String reason) {
        super(reason);
    }

    public ResourceException(String reason, Exception e) {
        super(reason);
        exception = e;
    }

    public Exception getException() {
        return exception;
    }

}
