/*
 * Compiles one Java source file by trying compiler classes in a fixed order: SunCompiler in the
 * same JVM first, then CommandLineCompiler as an external process. setJavaCompiler may be called
 * beforehand to name a directory for the command-line compiler. Each compile call builds a new
 * compiler by reflection, points it at the class directory and uses the first compiler that
 * finishes without throwing.
 */
package com.selvivia.framework.compiler;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class CompilerManager {
    private static String[] compilerList = {
        "com.selvivia.framework.compiler.SunCompiler",
        "com.selvivia.framework.compiler.CommandLineCompiler"
    };



    private Map compilerArguments;



    private Logger log;



    public CompilerManager(Logger logger) {
        this.log = logger;
    }



    public void setJavaCompiler(String compilerPath) {
        if (compilerPath == null) {
            return;
        }

        // With no call to this method the map stays null, and CommandLineCompiler then searches
        // from the running Java home.
        if (this.compilerArguments == null) {
            this.compilerArguments = new HashMap();
        }

        // Stored as a directory with a trailing separator, in which CommandLineCompiler looks for
        // the compiler program.
        this.compilerArguments.put(CommandLineCompiler.ARG_COMPILER_PATH,
            compilerPath + File.separator);
    }



    public void compile(String javaFilePath, String classDirectory) throws CompilerException {
        boolean success = false;

        for (int i = 0; i < CompilerManager.compilerList.length; i++) {
            try {
                Class compilerClass = Class.forName(CompilerManager.compilerList[i]);
                // Each listed class declares exactly one public constructor, taking the argument
                // map and the logger, so index 0 is that constructor.
                Constructor c = compilerClass.getConstructors()[0];
                Object[] arg = {this.compilerArguments, this.log};

                ICompiler compiler = (ICompiler)c.newInstance(arg);
                compiler.setOutputDirectory(classDirectory);
                // The JVM's own class path comes first, then the class directory, so classes
                // already compiled there are visible to the new source.
                compiler.setClassPath(System.getProperty("java.class.path"));
                compiler.appendClassPath(classDirectory);
                success = compiler.compile(javaFilePath);
                // Any compiler that returns ends the loop, whether it returns true or false; only
                // a thrown exception moves on to the next entry.
                break;
            }
            catch (CompilerException e) {

                e.printStackTrace();
            }
            catch (Exception e) {
                if (log != null) {
                    log.error("Unexpected Error occurred when compiling the source file", e);
                }
            }
        }

        // This is reached when the last compiler threw, or when a compiler ran and returned false.
        if (!success) {
            throw new CompilerException("Compile process failed.");
        }
    }
}
