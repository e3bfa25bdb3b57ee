/*
 * Declares a validate check that returns a boolean and receives an ErrorHandler.
 */
package com.selvivia.framework.core.common;

import com.selvivia.framework.core.error.ErrorHandler;

public interface Validatable {
    public boolean validate(ErrorHandler errorHandler);
}
