package com.selvivia.tools.skydoc;

import com.selvivia.framework.util.StringUtil;

/**
 * Delegate definition.
 */
class ASTDelegate extends SimpleNode {

	String	returnType;

	/**
	 * Constructor.
	 */
	ASTDelegate(int id)
	{
		super(id);
	}
	/**
	 * Constructor.
	 */
	ASTDelegate(JavaParser p, int id)
	{
		super(p, id);
	}
	/**
	 * Sets the return type.
	 */
	void setReturnType(String type)
	{
		returnType = type;
	}
	/**
	 * Returns the return type.
	 */
	String getReturnType()
	{
		return returnType;
	}
	/**
	 * Adds to the return type.
	 */
	void addReturnType(String type)
	{
		// Appends without a separator, so a type given in pieces builds up, e.g. "int" then "[]"
		// gives "int[]"; the first piece starts it.
		if(returnType != null)
			returnType = returnType + type;
		else
			returnType = type;
	}
	/**
	 * Returns a string representation of the node.
	 */
	String toString(String indent)
	{
		StringBuffer		sb;
		StringBuffer		sb2;

		sb = new StringBuffer();
		sb.append(indent);
		sb2 = getModifierString();
		if(sb2 != null)
			sb.append(sb2);
		sb.append("delegate ");
		// When no return type is set, it is left out together with its trailing space.
		if(returnType != null) {
			sb.append(returnType);
			sb.append(' ');
		}
		sb.append(name != null ? name : "<unnamed>");
		sb.append(getParameterString());
		return sb.toString();
	}
	/**
	 * Returns the formatted parameter list.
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
				// Only parameter children are listed; null and other children are skipped.
				if(!(child instanceof ASTParameter))
					continue;
				parameter = (ASTParameter) child;
				// The comma goes before every parameter except the first.
				if(not_first)
					sb.append(", ");
				else
					not_first = true;
				// An empty indent keeps each parameter inline within the parentheses.
				sb.append(parameter.toString(""));
			}
		}
		sb.append(')');
		return sb;
	}
	/**
	 * Dumps the node to a string buffer.
	 */
	void dumpSelf(StringBuffer buf, String indent)
	{
		// A delegate dumps as a single declaration line ending in ";", with no body.
		StringUtil.appendLine(buf, toString(indent), ";");
	}
	/**
	 * Dumps the children of the node to a string buffer.
	 */
	void dumpChildren(StringBuffer buf, String indent)
	{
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
