package com.selvivia.tools.skydoc;

/**
 * Parameter of a method/constructor.
 */
class ASTParameter extends ASTFieldOrParameter {

	/**
	 * Constructor.
	 */
	ASTParameter(int id)
	{
		super(id);
	}
	/**
	 * Constructor.
	 */
	ASTParameter(JavaParser p, int id)
	{
		super(p, id);
	}
	/**
	 * Entry point for parsetrees accept of visitor.
	 * Dispatches to the correct visit() method.
	 */
	Object jjtAccept(JavaParserVisitor visitor, Object data)
	{
		// Calls the parameter overload, which attaches a DocParameter to the owner passed in as
		// data.
		return visitor.visit(this, data);
	}
}
