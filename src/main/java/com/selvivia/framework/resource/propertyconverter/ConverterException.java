package com.selvivia.framework.resource.propertyconverter;

/**
 * This exception is thrown from the Converter.
 * 
 *
 */
public class ConverterException extends RuntimeException {

    /**
     * Creates a ConverterException with the given message.
     * @param message The message for this exception.
     */
    public ConverterException(String message) {
        // Unchecked, so the converters' main methods catch it and exit with status -1.
        super(message);
    }

}
