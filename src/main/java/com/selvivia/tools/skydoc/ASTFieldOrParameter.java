package com.selvivia.tools.skydoc;

/**
 * Abstract superclass of field/parameter definitions.
 */
abstract class ASTFieldOrParameter extends SimpleNode {

	/**
	 * Null until setType or addType is called; printing then leaves the type out.
	 */
	String	type;

	/**
	 * Constructor.
	 */
	ASTFieldOrParameter(int id)
	{
		super(id);
	}
	/**
	 * Constructor.
	 */
	ASTFieldOrParameter(JavaParser p, int id)
	{
		super(p, id);
	}
	/**
	 * Sets the field/parameter type.
	 */
	void setType(String type)
	{
		this.type = type;
	}
	/**
	 * Returns the field/parameter type.
	 */
	String getType()
	{
		return type;
	}
	/**
	 * Adds to the field/parameter type.
	 */
	void addType(String type)
	{
		// Concatenates with no separator, e.g. "String" then "[]" gives "String[]"; a null type is
		// simply replaced.
		if(this.type != null)
			this.type = this.type + type;
		else
			this.type = type;
	}
	/**
	 * Returns a string representation of the field/parameter.
	 */
	String toString(String indent)
	{
		StringBuffer	sb, sb2;

		sb = new StringBuffer();
		sb.append(indent);
		sb2 = getModifierString();
		if(sb2 != null)
			sb.append(sb2);
		// An unset type is omitted together with its trailing space.
		if(type != null) {
			sb.append(type);
			sb.append(' ');
		}
		sb.append(name != null ? name : "<unnamed>");
		return sb.toString();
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
