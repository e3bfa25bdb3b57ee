package com.selvivia.tools.skydoc;

import com.selvivia.framework.util.StringUtil;

/**
 * Method definition.
 */
class ASTMethod extends ASTMethodOrConstructor {

	String	returnType;

	/**
	 * Constructor.
	 */
	ASTMethod(int id)
	{
		super(id);
	}
	/**
	 * Constructor.
	 */
	ASTMethod(JavaParser p, int id)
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
		StringBuffer	sb, sb2;

		sb = new StringBuffer();
		sb.append(indent);
		sb2 = getModifierString();
		if(sb2 != null)
			sb.append(sb2);
		// When no return type is set, it is left out together with its trailing space.
		if(returnType != null) {
			sb.append(returnType);
			sb.append(' ');
		}
		sb.append(name != null ? name : "<unnamed>");
		sb.append(getParameterString());
		sb2 = getExceptionsString();
		if(sb2 != null) {
			// The throws clause goes on its own line, one tab deeper than the signature.
			sb.append('\n');
			sb.append(indent);
			sb.append('\t');
			sb.append(sb2);
		}
		// Interface and abstract methods have no body, so the declaration is closed here instead.
		if(parent instanceof ASTInterface || (modifier & Modifier.ABSTRACT) != 0)
			sb.append(';');
		return sb.toString();
	}
	/**
	 * Dumps the children of the node to a string buffer.
	 */
	void dumpChildren(StringBuffer buf, String indent)
	{
		SimpleNode		child;
		String					return_statement;
		String					child_indent;

		// Interface and abstract methods have no body; toString has already ended them with ';'.
		if(parent instanceof ASTInterface || (modifier & Modifier.ABSTRACT) != 0)
			return;
		StringUtil.appendLine(buf, indent, "{");
		// The body is indented one tab deeper than the braces.
		child_indent = indent + "\t";
		if(children != null) {
			for(int i = 0; i < children.length; i++) {
				child = (SimpleNode) children[i];
				if(child == null)
					continue;
				child.dump(buf, child_indent);
			}
		}
		// A stub return of the type's default value keeps the body complete; no return line is
		// written when there is no default.
		return_statement = getDefaultValue(returnType);
		if(return_statement != null)
			StringUtil.appendLine(buf, child_indent, "return ", return_statement, ";");
		StringUtil.appendLine(buf, indent, "}");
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
