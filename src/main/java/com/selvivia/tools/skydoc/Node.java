package com.selvivia.tools.skydoc;

/**
 * Node of the syntax tree, as the JJTree code of the parser uses it.
 * {@link SimpleNode} implements it.
 */
public interface Node {

   /** Called after the node has been made the current node. */
   public void jjtOpen();

   /** Called after all the child nodes have been added. */
   public void jjtClose();

   public void jjtSetParent(Node n);

   public Node jjtGetParent();

   /** Adds a child node at index i. */
   public void jjtAddChild(Node n, int i);

   public Node jjtGetChild(int i);

   public int jjtGetNumChildren();
}
