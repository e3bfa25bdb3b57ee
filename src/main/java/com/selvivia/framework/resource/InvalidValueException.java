package com.selvivia.framework.resource;

/**
 * Thrown when a value for the deserialization of an resource item is invalid.
 */
public class InvalidValueException extends ResourceException {
	
	/**
	 * As a ResourceException, createResourceItem rewraps it with the item's MIME type.
	 */
	public InvalidValueException(String message) {
		super(message);
	}
}
