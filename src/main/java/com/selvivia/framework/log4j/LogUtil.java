/*
 * Formats log messages with MessageFormat and resolves log file paths. format appends nested
 * exception details when the last argument is a Throwable. handleLogFileName rebases relative
 * names onto the application root directory and creates the missing parent directories.
 */
package com.selvivia.framework.log4j;

import com.selvivia.framework.applicationloader.RootDir;
import com.selvivia.framework.util.ExceptionUtil;

import java.io.File;
import java.text.MessageFormat;

import org.apache.log4j.Logger;

public class LogUtil {
    public static String format(String msg, Object[] args) {
        if (args == null) return msg;
        StringBuffer result = new StringBuffer();
        try {
            // replace null objects by a string
            for (int i = 0; i < args.length; i++) if (args[i] == null) args[i] = "[null]";
            result.append(MessageFormat.format(msg, args));
            // Only the last argument is checked: "{0} failed" with ["x", ioEx] gives "x failed"
            // followed by the exception details.
            Object throwable = args.length > 0 ? args[args.length - 1] : null;
            if (throwable instanceof Throwable) {
                result.append("\n\tException:\n\t");
                result.append(ExceptionUtil.getNestedExceptionInfo((Throwable) throwable));
            }
        } catch (Exception e) {
            result.append("Logging error: Can't format message '");
            result.append(msg);
            result.append("' with " + args.length + " arguments.");
            result.append("\n\tException:\n\t" + ExceptionUtil.getExceptionInfo(e));
            Logger log = Logger.getLogger("framework");
            log.error(result.toString());
        }
        return result.toString();
    }

    public static String handleLogFileName(String fileName) {
        File file = new File(fileName);
        if (!file.isAbsolute()) {
            // it's a relative path
            fileName = RootDir.getRootDir() + File.separator + fileName;
            file = new File(fileName);
        }
        File parentDir = file.getParentFile();
        parentDir.mkdirs();
        return fileName;
    }
}
