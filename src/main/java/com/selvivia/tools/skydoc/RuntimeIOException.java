package com.selvivia.tools.skydoc;

/**
 * Runtime exception that carries the message of an I/O error.
 */
public class RuntimeIOException extends RuntimeException {

	/**
	 * Unchecked, so I/O failures can pass through methods that have no throws clause.
	 */
	RuntimeIOException(String message) {
		super(message);
	}
	
}
