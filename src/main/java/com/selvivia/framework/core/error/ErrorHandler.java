/*
 * Declares how problems are reported. Each call names the object concerned, a message pattern and
 * its arguments. One family of overloads takes no severity, and the other takes an errType first,
 * such as the ErrorDescription codes. The fixed-arity forms take zero to four arguments, and the
 * Args forms take a whole array.
 */
package com.selvivia.framework.core.error;

public interface ErrorHandler {
    public void addErrorArgs(Object obj, String errorMsg,
                             Object[] errorArgs);
    public void addError(Object obj, String errorMsg);
    public void addError(Object obj, String errorMsg,
                         Object arg1);
    public void addError(Object obj, String errorMsg,
                         Object arg1, Object arg2);
    public void addError(Object obj, String errorMsg,
                         Object arg1, Object arg2, Object arg3);
    public void addError(Object obj, String errorMsg,
                         Object arg1, Object arg2, Object arg3, Object arg4);

    public void addErrorArgs(int errType, Object obj, String errorMsg,
                         Object[] errorArgs);
    public void addError(int errType, Object obj, String errorMsg);
    public void addError(int errType, Object obj, String errorMsg,
                         Object arg1);
    public void addError(int errType, Object obj, String errorMsg,
                         Object arg1, Object arg2);
    public void addError(int errType, Object obj, String errorMsg,
                         Object arg1, Object arg2, Object arg3);
    public void addError(int errType, Object obj, String errorMsg,
                         Object arg1, Object arg2, Object arg3, Object arg4);
}
