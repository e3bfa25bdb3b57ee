package com.selvivia.framework.compiler;

import com.selvivia.framework.io.IOUtil;
import com.selvivia.framework.log4j.LogUtil;
import com.selvivia.framework.log4j.LoggingOutputStream;
import com.selvivia.framework.util.CollectionUtil;
import com.selvivia.framework.util.ExceptionUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Serves as its own FilenameFilter so that directory.list(this) finds the compiler executable.
 */
public class CommandLineCompiler extends AbstractCompiler implements FilenameFilter {

	// In the argument table, the value of this argument indicates the path of the java compiler,
	// such as C:\AppSrv\Java\JDK1.4.2\bin.
	public static String ARG_COMPILER_PATH = "javacPath";
   
    // The full path of the java compiler.
    private String compilerPath;

    public CommandLineCompiler(Map arguments, Logger logger) throws CompilerException {
        super(arguments, logger);
    }
    
	public boolean compile(String javaFileName) throws CompilerException {
	    synchronized (synchronizeObject) {
            PrintStream origOut = System.out;
            PrintStream origErr = System.err;
    		List command = new ArrayList();
    		// compilerPath is the file found by determineCompiler.
    		command.add(compilerPath);
    		Iterator paramKeys = parameters.keySet().iterator();
    		while (paramKeys.hasNext()) {
    			String key = (String) paramKeys.next();
    			// Option and value are separate arguments, so a path or value containing spaces
    			// stays one argument.
    			command.add(key);
    			command.add(parameters.get(key));
    		}
    		
    		command.add(javaFileName);
    		
            if (log != null) {
                log.debug("Java compiler command line: '" + String.join(" ", command) + "'");
            }
    		
    		Process p = null;
    		try {
                if (log != null) {
                    Level level = Level.ERROR;
                    if (log.isDebugEnabled ()) {
                        // The debug flags follow the source file name, and only when a logger is
                        // present.
                        command.add("-g");
                        level = Level.DEBUG;
                    }
                    else if (log.isInfoEnabled ()) {
                        command.add("-g:lines,vars,source");
                        level = Level.INFO;
                    }
                    
                    // The redirection captures only writes made inside this JVM; the child's
                    // errors are read from its error stream below.
                    System.setOut(new PrintStream (new LoggingOutputStream (log, level)));
                    System.setErr(new PrintStream (new LoggingOutputStream (log, Priority.ERROR)));
                }
                
                p = Runtime.getRuntime().exec(CollectionUtil.toStringArray(command));
                // The error stream is read to its end before waiting, so a full pipe cannot
                // block the compiler.
                String errors = IOUtil.readFile(p.getErrorStream());
    			p.waitFor();
    			if (0 != p.exitValue()) {
                    if (log != null) {
                        log.error(MessageFormat.format("Compiler error detected:\n{0}", errors));
                    }
    				return false;
    			}
                
                return true;
    		}
    		catch (IOException e) {
                String message;
                if (log != null) {
                    message = LogUtil.format("Error executing Java compiler", new Object[] {e});
                    log.debug(message);
                }
                else {
                    message = "Error executing Java compiler: " + e.getMessage();
                }
    			throw new CompilerException(message);
    		}
            catch (InterruptedException e) {
                if (log != null) {
                    log.error("Received an unexpected InterruptedException", e);
                }
                // Interruption is rethrown unchecked, so callers catching only CompilerException
                // do not see it.
                throw new RuntimeException(ExceptionUtil.getExceptionInfo(e));
            }    
    		finally {
                // Releases the child process on every path, including when waitFor was
                // interrupted.
                if (p != null) {
                    p.destroy();
                }
                // Restores the streams under the same condition that swapped them.
                if (log != null) {
                    System.setOut(origOut);
                    System.setErr(origErr);
                }
    		}
	    }
	}

	private void setDefault() throws CompilerException {
		compilerPath = determineCompiler(determineDefaultCompilerPath());
	}
	
	private String determineCompiler(String dir) throws CompilerException {
		String cPath = determineCompilerFileName(new File(dir));
		if (null == cPath) {
			// Fallback from the Java home to its bin directory.
			cPath = determineCompilerFileName(new File(dir + "/bin"));
		}
		
		if (null == cPath) {
			throw new CompilerException("No java compiler found.");
		}
		return cPath;
	}
    
    /**
     * Determine a good file name for the java compiler based on a directory.
     * 
     * @param directory directory to be searched for a java compiler
     * @returns a valid file name for the java compiler based on the input directory or null
     * if unable to determine a suitable file name
     */
    private String determineCompilerFileName (File directory) {
        // Somewhat a hack to make sure we have an absolute path.
        String path = null;
        try {
            path = directory.getCanonicalPath();
        }
        catch (IOException e) {
            if (log != null) {
                log.error(MessageFormat.format("Invalid Java compiler directory ''{0}''", directory.getPath()));
            }
            return null;
        }
        if (directory.exists()) {
            String[] executionFiles = directory.list(this);
            if (executionFiles != null && executionFiles.length != 0) {
                if (log != null) {
                    log.debug("Java compiler found in " + path);
                }
                // Returns the first matching entry: javac, or javac.exe on Windows.
                return path + File.separator + executionFiles[0];
            }
        }
        
        if (log != null) {
            log.debug("No java compiler found in " + path);
        }
       
        return null;
    }
	
	private String determineDefaultCompilerPath() throws CompilerException {
		// The running Java's home, used as the starting point for the search.
		String javaHome = System.getProperty("java.home");
		if (javaHome == null) {
			throw new CompilerException("No java path found.");
		}
		
		return javaHome;
	}

    protected void evaluateArguments() throws CompilerException {
		// With no argument table, or with no compiler path in it, the compiler is searched for
		// from the JVM location; else in the directory given.
		if (argTable == null) {
			setDefault();
			return;
		}
		String compilerDir = (String) argTable.get(ARG_COMPILER_PATH);
		if (compilerDir == null) {
			compilerDir = determineDefaultCompilerPath();
		}
		compilerPath = determineCompiler(compilerDir);
    }
    
    /* (non-Javadoc)
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    public boolean accept(File directory, String filename) {
        // Lower-cased first, so "JAVAC.EXE" and "javac" both match, but no other program whose
        // name starts with "javac".
        String tmp = filename.toLowerCase();
        if (tmp.equals("javac") || tmp.equals("javac.exe")) {
            return true;
        }
        else {
            return false;
        }
    }
}
