package com.selvivia.tools.skydoc;

public class ASTImportDeclaration extends SimpleNode {

	public ASTImportDeclaration(int id) {
		super(id);
	}
	public ASTImportDeclaration(JavaParser p, int id) {
		super(p, id);
	}
	/**
	 * Entry point for parsetrees accept of visitor.
	 * Dispatches to the correct visit() method.
	 */
	public Object jjtAccept(JavaParserVisitor visitor, Object data)
	{
		// Import nodes have their own overload; the doc-tree visitor returns from it without doing
		// anything.
		return visitor.visit(this, data);
	}
}
