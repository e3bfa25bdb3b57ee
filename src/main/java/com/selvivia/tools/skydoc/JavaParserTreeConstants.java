/*
 * Numbers each kind of syntax tree node and pairs each number with a display name.
 */
package com.selvivia.tools.skydoc;

public interface JavaParserTreeConstants
{
  public int JJTCOMPILATIONUNIT = 0;
  public int JJTPACKAGE = 1;
  public int JJTIMPORTDECLARATION = 2;
  public int JJTVOID = 3;
  public int JJTCLASS = 4;
  public int JJTINTERFACE = 5;
  public int JJTDELEGATE = 6;
  public int JJTFIELD = 7;
  public int JJTMETHOD = 8;
  public int JJTPARAMETER = 9;
  public int JJTCONSTRUCTOR = 10;


  /**
   * Indexed by the constants above, so the order must match: jjtNodeName[JJTMETHOD], index 8, is
   * "Method".
   */
  public String[] jjtNodeName = {
    "CompilationUnit",
    "Package",
    "ImportDeclaration",
    "void",
    "Class",
    "Interface",
    "Delegate",
    "Field",
    "Method",
    "Parameter",
    "Constructor",
  };
}
