package com.selvivia.framework.io;

import com.selvivia.framework.core.exception.NestedException;

/**
 * Thrown when objects or their mappings can't be loaded or stored.
 */
public class PersistenceException extends NestedException {
    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(String message, Exception exception) {
        super(message, exception);
    }
}
