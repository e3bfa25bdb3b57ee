/*
 * Runs javac inside the current JVM through com.sun.tools.javac.Main, using the options stored by
 * AbstractCompiler. compile turns each stored parameter into an option and value pair and adds the
 * source file. When a logger is present, it also adds debug flags that match the logger's level,
 * and sends System.out and System.err into the logger for the duration of the call. Missing javac
 * classes become a CompilerException, so CompilerManager can fall back to the command-line
 * compiler. The argument table is never read.
 */
package com.selvivia.framework.compiler;

import com.selvivia.framework.log4j.LoggingOutputStream;
import com.selvivia.framework.util.CollectionUtil;
import com.sun.tools.javac.Main;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class SunCompiler extends AbstractCompiler {
    public SunCompiler(Map arguments, Logger logger) throws CompilerException {
        super(arguments, logger);
    }
    
    /* (non-Javadoc)
     * @see com.selvivia.framework.compiler.ICompiler#compile(java.lang.String)
     */
    public boolean compile(String javaFileName) throws CompilerException {
        // Takes the lock chosen in AbstractCompiler, so no other compiler that has a logger swaps
        // the standard streams at the same time.
        synchronized (synchronizeObject) {
            PrintStream origOut = System.out;
            PrintStream origErr = System.err;
            try {
                List arguments = new ArrayList();
                // The map's key order is not fixed, but each option stays directly before its own
                // value.
                Iterator pIt = parameters.keySet().iterator();
                while (pIt.hasNext()) {
                    String key = (String)pIt.next();
                    arguments.add(key);
                    arguments.add(parameters.get(key));
                }
                
                arguments.add(javaFileName);
                
                if (log != null) {
                    Level level = Level.ERROR;
                    // At debug level javac gets full debug info and its output is logged at DEBUG.
                    // At info level it gets lines, vars and source, logged at INFO. At any other
                    // level no -g flag is added and output is logged at ERROR.
                    if (log.isDebugEnabled ()) {
                        arguments.add("-g");
                        level = Level.DEBUG;
                    }
                    else if (log.isInfoEnabled ()) {
                        arguments.add("-g:lines,vars,source");
                        level = Level.INFO;
                    }
                    
                    System.setOut(new PrintStream (new LoggingOutputStream (log, level)));
                    System.setErr(new PrintStream (new LoggingOutputStream (log, Priority.ERROR)));
                }
                
                // A return code of 0 means the source compiled; any other code yields false.
                int retCode = Main.compile(CollectionUtil.toStringArray (arguments));
                return (retCode == 0);
                
            }
            catch (NoClassDefFoundError e) {
                // This is raised when the javac classes are not on the runtime class path.
                String message;
                if (log != null) {
                    message = "Error executing Sun compiler";
                    log.error(message, e);
                }
                else {
                    message = "Error executing Sun compiler:" + e.getMessage();
                }
                throw new CompilerException(message);
            }
            finally {
                // The streams were only swapped when a logger was present, so they are only
                // restored in that case.
                if (log != null) {
                    System.setOut(origOut);
                    System.setErr(origErr);
                }
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.selvivia.framework.compiler.AbstractCompiler#evaluateArguments()
     */
    protected void evaluateArguments() throws CompilerException {
    }

}
