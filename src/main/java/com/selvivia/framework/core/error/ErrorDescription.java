/*
 * Holds one reported problem: a severity code, the object it concerns, a MessageFormat pattern and
 * that pattern's arguments. Text is built on demand: getFormattedErrorMsg adds the severity prefix
 * and fills the pattern, getSourceString names the source, and getFormattedErrorMsgWithSource
 * joins the two, which is also what toString returns. For example, WARNING with source "field",
 * pattern "Bad value {0}" and args {"x"} gives "field: Warning: Bad value x".
 */
package com.selvivia.framework.core.error;

import com.selvivia.framework.core.common.DescriptionObject;
import com.selvivia.framework.core.common.Qualified;
import com.selvivia.framework.log4j.LogUtil;
import com.selvivia.framework.util.ExceptionUtil;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

public class ErrorDescription {

    /**
     * Severity codes. Only INFO and WARNING add a text prefix, while ERROR and any other value
     * leave the message without one.
     */
    public static final int INFO = 0;
    public static final int WARNING = 1;
    public static final int ERROR = 2;

    private Object errorSource;		// Error source is a string, DescriptionObject,
                                    // Qualified object or other object.
    private int errorType;
    private String errorMsg;
    private Object[] errorArgs;		// Last element may be exception, if !null

    public ErrorDescription() {
    }

    public ErrorDescription(int errorType, Object errorSource, String errorMsg, Object[] errorArgs) {
        this.errorSource = errorSource;
        this.errorMsg = errorMsg;
        this.errorArgs = errorArgs;
        this.errorType = errorType;
    }

    public String toString() {
        return getFormattedErrorMsgWithSource();
    }

    /**
     * Uses the first non-null of the qualified name, the DescriptionObject name and toString. A
     * null source gives null.
     */
    public String getSourceString() {
        String ret = null;
        if (errorSource != null) {
            if (errorSource instanceof Qualified) {
                ret = ((Qualified)errorSource).getQualifiedName();
            }
            if (ret == null && errorSource instanceof DescriptionObject) {
                ret = ((DescriptionObject)errorSource).getName();
            }
            if (ret == null) {
                ret = errorSource.toString();
            }
        }
        return ret;
    }

    /**
     * Returns null if both parts are missing, and either part alone if only one exists.
     */
    public String getFormattedErrorMsgWithSource() {
        String ret;
        ret = getSourceString();
        String msg = getFormattedErrorMsg();
        if (msg != null) {
            if (ret != null) {
                ret = ret + ": " + msg;
            }
            else {
                ret = msg;
            }
        }
        return ret;
    }

    public String getFormattedErrorMsg() {
        String typeStr = null;

        switch (errorType) {
            case INFO:
                typeStr = "Info";
                break;

            case WARNING:
                typeStr = "Warning";
                break;
        }
        String msg;
        if (typeStr != null) {
            msg = typeStr + ": " + errorMsg;
        }
        else {
            msg = errorMsg;
        }
        if (msg != null && errorArgs != null) {
            // Nulls are replaced inside the stored array itself, so the caller's array and later
            // calls also see "[null]".
            try {
                // replace null argument with special string
                int l = errorArgs.length;
                for (int i = 0; i < l; i++) {
                    if (errorArgs[i] == null) errorArgs[i] = "[null]";
                }

                if (errorArgs != null) {
                    // MessageFormat treats single quotes as escapes, so a literal apostrophe in a
                    // pattern must be doubled, as in the log pattern below.
                    msg = MessageFormat.format(msg, errorArgs);
                }
                // When the last argument is a Throwable, the message of the exception that
                // ExceptionUtil.getNestedException returns for it is appended after ": ", even if
                // the pattern already used that argument.
                if (l > 0) {
                    Object o = errorArgs[l-1];
                    if (o instanceof Throwable) {
                        Throwable throwable = (Throwable)o;
                        throwable = ExceptionUtil.getNestedException(throwable);
                        msg += ": ";
                        msg += throwable.getMessage();
                    }
                }
                return msg;
            }
            catch(Exception e) {
                Logger.getLogger("framework").error(LogUtil.format("Logging error: Can''t format message ''{0}'' with {1} arguments.", new Object[] { msg, new Integer(errorArgs.length), e }));
            }
        }
        return msg;
    }

    public Object getErrorSource() {
        return errorSource;
    }

    public void setErrorSource(Object errorSource) {
        this.errorSource = errorSource;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object[] getErrorArgs() {
        return errorArgs;
    }

    public void setErrorArgs(Object[] errorArgs) {
        this.errorArgs = errorArgs;
    }
}
