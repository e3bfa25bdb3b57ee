package com.selvivia.framework.compiler;

import com.selvivia.framework.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base for the compilers. Each entry in parameters is an option and its value, emitted as "option
 * value"; it is a HashMap, so option order is not fixed.
 */
public abstract class AbstractCompiler implements ICompiler {
	
    // The compiler command to be passed to 'javac'
    public static String PARAM_OUTPUT_DIRCETORY    = "-d";
    public static String PARAM_CLASS_PATH          = "-classpath";
    
    // The arguments table
    protected Map argTable;
    
    // The compiler parameters
    protected Map parameters;
    
    protected Logger log = null;
    
    protected Object synchronizeObject;
    
    protected AbstractCompiler(Map arguments, Logger logger) throws CompilerException {
		this.argTable = arguments;
		parameters = new HashMap();
		// This runs inside the superclass constructor, before log is set and before subclass field
		// initializers run. Subclasses therefore see log as null here, and a field initializer
		// would overwrite what this sets.
		evaluateArguments();
        this.log = logger;
        // With a logger, compile swaps the JVM-wide System.out and System.err, so every compiler
        // with a logger takes the same lock.
        synchronizeObject = (logger == null) ? new Object() : AbstractCompiler.class;
	}
    
    /**
     * Sets the output directory passed to the compiler.
     * 
     * @param outDir new output directory
     */
    public void setOutputDirectory(String outDir) {
        if (outDir == null) {
            parameters.remove(PARAM_OUTPUT_DIRCETORY);
            return;            
        }
        
        parameters.put(PARAM_OUTPUT_DIRCETORY, outDir);
    }
    
    public void appendClassPath(String dir) {
        if (dir == null) {
            return;
        }
        
        // Make sure we have the right OS separator.
        dir = StringUtil.convertSeparators(dir);
        
        String value = (String) parameters.get(PARAM_CLASS_PATH);
        if (value == null) {
            value = dir;
        }
        else {
            // The separator is File.pathSeparator, so "a" then "b" gives "a;b" on Windows and
            // "a:b" elsewhere.
            value = value + File.pathSeparator + dir;
        }
        
        parameters.put(PARAM_CLASS_PATH, value);        
        
        if (log != null) {
            log.debug("Compiler class path: " + parameters.get(PARAM_CLASS_PATH));
        }
    }

    
    public void prependClassPath(String dir) {
        if (dir == null) {
            return;
        }
        
        // Make sure we have the right OS separator.
        dir = StringUtil.convertSeparators(dir);
        
        String value = (String) parameters.get(PARAM_CLASS_PATH);
        if (value == null) {
            value = dir;
        }
        else {
            value = dir + File.pathSeparator + value;
        }
        
        parameters.put(PARAM_CLASS_PATH, value);        
        
        if (log != null) {
            log.debug("Compiler class path: " + parameters.get(PARAM_CLASS_PATH));
        }
    }
    
    public void setClassPath(String dir) {
        if (dir == null) {
            parameters.remove(PARAM_CLASS_PATH);
            return;            
        }
        
        // Make sure we have the right OS separator.
        dir = StringUtil.convertSeparators(dir);
        
        parameters.put(PARAM_CLASS_PATH, dir);
        
        if (log != null) {
            log.debug("Compiler class path: " + parameters.get(PARAM_CLASS_PATH));
        }
    }
    
    protected abstract void evaluateArguments() throws CompilerException;
}
