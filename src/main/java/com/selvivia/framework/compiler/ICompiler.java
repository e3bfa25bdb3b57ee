package com.selvivia.framework.compiler;

/**
 * Compiler contract. A null passed to a setter clears that option; null is ignored by append and
 * prepend.
 */
public interface ICompiler {

    /**
     * Sets the output directory passed to the compiler.
     * 
     * @param outDir new output directory
     */
    public void setOutputDirectory(String outDir);
    
    public void appendClassPath(String dir);
    
    public void prependClassPath(String dir);
    
    public void setClassPath(String dir);

    /**
     * Returns false when compilation reports errors and throws when the compiler cannot be run.
     */
    public boolean compile(String javaFileName) throws CompilerException ;
}
