/*
 * Declares one visit overload per node type; each takes the node and a caller-supplied data object
 * and returns an Object, so a tree walk can pass state along.
 */
package com.selvivia.tools.skydoc;

// If one adds a new production its node type must be included here.

public interface JavaParserVisitor
{
  /**
   * Chosen by overload resolution when the argument's static type is SimpleNode.
   */
  public Object visit(SimpleNode node, Object data);

  public Object visit(ASTCompilationUnit node, Object data);

  public Object visit(ASTPackage node, Object data);

  public Object visit(ASTImportDeclaration node, Object data);

  public Object visit(ASTClass node, Object data);

  public Object visit(ASTInterface node, Object data);

  public Object visit(ASTDelegate node, Object data);

  public Object visit(ASTField node, Object data);

  public Object visit(ASTMethod node, Object data);

  public Object visit(ASTParameter node, Object data);

  public Object visit(ASTConstructor node, Object data);
}
