/*
 * Collects ErrorDescription records in memory and echoes each one to a log4j logger at debug
 * level. Every addError overload funnels into the four-argument addErrorArgs: the forms without a
 * severity use ErrorDescription.ERROR, and the fixed-arity forms pack their arguments into an
 * array. The records can be read back as joined text, an iterator, a count or the list itself, and
 * clearErrors discards them.
 */
package com.selvivia.framework.core.error;

import com.selvivia.framework.log4j.LogUtil;
import com.selvivia.framework.util.iterator.EmptyIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class StandardErrorHandler implements ErrorHandler {
    /**
     * Created on the first add and set back to null by clearErrors, so null means no errors are
     * recorded.
     */
    private List errors;
    private String loggerName;
    /**
     * Looked up from loggerName on first use and then reused. With a null loggerName nothing is
     * logged.
     */
    private Logger logger;

    public StandardErrorHandler(String loggerName) {
        this.loggerName = loggerName;
    }

    public void addErrorArgs(Object obj, String errorMsg,
                             Object[] errorArgs) {
        addErrorArgs(ErrorDescription.ERROR, obj, errorMsg, errorArgs);
    }

    public void addError(Object obj, String errorMsg) {
        addErrorArgs(obj, errorMsg, null);
    }

    public void addError(Object obj, String errorMsg,
                         Object arg1) {
        addErrorArgs(obj, errorMsg, new Object[] { arg1 });
    }

    public void addError(Object obj, String errorMsg,
                         Object arg1, Object arg2) {
        addErrorArgs(obj, errorMsg, new Object[] { arg1, arg2 });
    }

    public void addError(Object obj, String errorMsg,
                         Object arg1, Object arg2, Object arg3) {
        addErrorArgs(obj, errorMsg, new Object[] { arg1, arg2, arg3 });
    }

    public void addError(Object obj, String errorMsg,
                         Object arg1, Object arg2, Object arg3, Object arg4) {
        addErrorArgs(obj, errorMsg, new Object[] { arg1, arg2, arg3, arg4 });
    }

    public void addErrorArgs(int errType, Object obj, String errorMsg,
                             Object[] errorArgs) {
        ErrorDescription ed = new ErrorDescription(errType, obj, errorMsg, errorArgs);
        // Storing comes before logging, so the record is kept whatever the logging below does.
        addError(ed);

        // Log the error at debug level.

        if (loggerName != null && logger == null) {
            logger = Logger.getLogger(loggerName);
        }
        if (logger != null) {
            StringBuffer logMessage = new StringBuffer();
            // The log line is the source, ": ", then the raw pattern, for example "field: Bad
            // value {0}". The severity prefix that ErrorDescription adds is left out here, and
            // LogUtil.format receives the original arguments.
            if (ed.getSourceString() != null) {
                logMessage.append(ed.getSourceString());
            }
            if (ed.getSourceString() != null && errorMsg != null) {
                logMessage.append(": ");
            }
            if (errorMsg != null) {
                logMessage.append(errorMsg);
            }

            logger.debug(LogUtil.format(logMessage.toString(), errorArgs));
        }
    }

    public void addError(int errType, Object obj, String errorMsg) {
        addErrorArgs(errType, obj, errorMsg, null);
    }

    public void addError(int errType, Object obj, String errorMsg,
                         Object arg1) {
        addErrorArgs(errType, obj, errorMsg, new Object[] { arg1 });
    }

    public void addError(int errType, Object obj, String errorMsg,
                         Object arg1, Object arg2) {
        addErrorArgs(errType, obj, errorMsg, new Object[] { arg1, arg2 });
    }

    public void addError(int errType, Object obj, String errorMsg,
                         Object arg1, Object arg2, Object arg3) {
        addErrorArgs(errType, obj, errorMsg, new Object[] { arg1, arg2, arg3 });
    }

    public void addError(int errType, Object obj, String errorMsg,
                         Object arg1, Object arg2, Object arg3, Object arg4) {
        addErrorArgs(errType, obj, errorMsg, new Object[] { arg1, arg2, arg3, arg4 });
    }

    /**
     * Joins the formatted messages of all records with newlines and skips any that format to null.
     * Returns null when nothing is recorded or every message is null. Records "a: x" and "b: y"
     * give "a: x" and "b: y" on two lines.
     */
    public String getErrorString() {
        if (errors == null) {
            return null;
        }
        StringBuffer sb = null;
        int n = errors.size();
        for (int i = 0; i < n; i++) {
            ErrorDescription error = (ErrorDescription)errors.get(i);
            String msg = error.getFormattedErrorMsgWithSource();
            if (msg != null) {
                if (sb == null) {
                    sb = new StringBuffer();
                }
                else {
                    sb.append('\n');
                }
                sb.append(msg);
            }
        }
        return sb != null ? sb.toString() : null;
    }

    /**
     * Never returns null: an empty string stands in when getErrorString has nothing.
     */
    public String toString() {
        String s = getErrorString();
        return s != null ? s : "";
    }

    /**
     * True only while the list is unset, which includes the state after clearErrors.
     */
    public boolean isEmpty() {
        return errors == null;
    }

    public Iterator getErrors() {
        return errors == null ? EmptyIterator.getInstance() : errors.iterator();
    }

    /**
     * Returns the internal list itself, or null before any add, so changes made through it affect
     * this handler.
     */
    public List getList() {
        return errors;
    }

    public int getNumberOfErrors() {
        return errors != null ? errors.size() : 0;
    }

    public void addError(ErrorDescription error) {
        if (errors == null) {
            errors = new ArrayList();
        }
        errors.add(error);
    }

    /**
     * Drops the whole list rather than emptying it, so isEmpty turns true and the next add starts
     * a new list.
     */
    public void clearErrors() {
        errors = null;
    }
}
