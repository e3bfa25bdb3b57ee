package com.selvivia.tools.skydoc;

import java.util.ArrayList;

/**
 * Abstract superclass of method/constructor definitions.
 */
abstract class ASTMethodOrConstructor extends SimpleNode {

	/**
	 * Null means no throws clause is printed.
	 */
	private ArrayList	exceptions;

	/**
	 * Constructor.
	 */
	ASTMethodOrConstructor(int id)
	{
		super(id);
	}
	/**
	 * Constructor.
	 */
	ASTMethodOrConstructor(JavaParser p, int id)
	{
		super(p, id);
	}
	/**
	 * Sets the exceptions the method might throw.
	 */
	void setExceptions(ArrayList exceptions)
	{
		// Stores the caller's list as given; it is not copied.
		this.exceptions = exceptions;
	}
	/**
	 * Returns the list of names of the thrown exceptions.
	 */
	ArrayList getExceptions()
	{
		return exceptions;
	}
	/**
	 * Returns a string representation of the method/constructor.
	 */
	String toString(String indent)
	{
		StringBuffer		sb, sb2;

		sb = new StringBuffer();
		sb.append(indent);
		sb2 = getModifierString();
		if(sb2 != null)
			sb.append(sb2);
		// No return type is printed here; ASTMethod overrides this to add one.
		sb.append(name != null ? name : "<unnamed>");
		sb.append(getParameterString());
		sb2 = getExceptionsString();
		if(sb2 != null) {
			sb.append("\n");
			sb.append(indent);
			sb.append("\t");
			sb.append(sb2);
		}
		return sb.toString();
	}
	/**
	 * Returns the formatted method/constructor parameters.
	 */
	StringBuffer getParameterString()
	{
		StringBuffer	sb;
		SimpleNode				child;
		ASTParameter	parameter;
		boolean			not_first = false;

		sb = new StringBuffer();
		sb.append('(');
		if(children != null) {
			for(int i = 0; i < children.length; i++) {
				child = (SimpleNode) children[i];
				if(child == null)
					continue;
				// Only parameter children are listed, comma-separated; two parameters give "(p1,
				// p2)", where each is that parameter's own text.
				if(!(child instanceof ASTParameter))
					continue;
				parameter = (ASTParameter) child;
				if(not_first)
					sb.append(", ");
				else
					not_first = true;
				sb.append(parameter.toString(""));
			}
		}
		sb.append(')');
		return sb;
	}
	/**
	 * Returns the formatted list of exceptions a method/constructor may throw.
	 */
	StringBuffer getExceptionsString()
	{
		StringBuffer	sb;
		int				size;

		// Null drops the throws clause; names are separated by ", ", e.g. "throws A, B".
		if(exceptions == null)
			return null;
		sb = new StringBuffer();
		sb.append("throws ");
		size = exceptions.size();
		for(int i = 0; i < size; i++) {
			if(i > 0)
				sb.append(", ");
			sb.append((String) exceptions.get(i));
		}
		return sb;
	}
	/**
	 * Entry point for parsetrees accept of visitor.
	 * Dispatches to the correct visit() method.
	 */
	Object jjtAccept(JavaParserVisitor visitor, Object data)
	{
		return visitor.visit(this, data);
	}
}
