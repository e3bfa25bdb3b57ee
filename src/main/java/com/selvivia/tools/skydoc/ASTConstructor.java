package com.selvivia.tools.skydoc;

/**
 * Constructor definition.
 */
class ASTConstructor extends ASTMethodOrConstructor {

	/**
	 * Constructor.
	 */
	ASTConstructor(int id)
	{
		super(id);
	}
	/**
	 * Constructor.
	 */
	ASTConstructor(JavaParser p, int id)
	{
		super(p, id);
	}
	/**
	 * Entry point for parsetrees accept of visitor.
	 * Dispatches to the correct visit() method.
	 */
	Object jjtAccept(JavaParserVisitor visitor, Object data)
	{
		// Calls the constructor overload, so visitors handle constructors apart from methods.
		return visitor.visit(this, data);
	}
}
