package com.selvivia.framework.codec;

/**
 * A listener for codec errors and warnings.
 *
 *
 */
public interface CodecErrorListener {

    /**
     * Add a warning with the given message and caused Throwable.
     *
     * @param message
     *                Information which needs to be added to the warning.
     * @param t
     *                Source Throwable which caused the warning.
     */
    void addWarning(String message, Throwable t);

    /**
     * Add an error with the given message and caused Throwable.
     *
     * @param message
     *                Information which needs to be added to the error.
     * @param t
     *                Source Throwable which caused the error.
     */
    void addError(String message, Throwable t) throws CodecException;

}
