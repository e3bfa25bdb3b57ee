package com.selvivia.tools.skydoc;

import java.util.ArrayList;

/**
 * Interface definition.
 */
class ASTInterface extends ASTClassOrInterface {

	/**
	 * Constructor.
	 */
	ASTInterface(int id)
	{
		super(id);
	}
	/**
	 * Constructor.
	 */
	ASTInterface(JavaParser p, int id)
	{
		super(p, id);
	}
	/**
	 * Sets the superclass.
	 */
	void setSuperclass(String superclassName)
	{
		// As for classes, each call replaces the extends list with a new one-element list.
		ArrayList superclasses = new ArrayList();
		
		superclasses.add(superclassName);
		setSuperclasses(superclasses);
	}
	/**
	 * Returns a string representation of the node.
	 */
	String toString(String indent)
	{
		StringBuffer	sb;
		StringBuffer	sb2;

		sb = new StringBuffer();
		sb.append(indent);
		sb2 = getModifierString();
		if(sb2 != null)
			sb.append(sb2);
		sb.append("interface ");
		// A missing name prints as "<unnamed>".
		sb.append(name != null ? name : "<unnamed>");
		sb2 = getSuperclassesString();
		if(sb2 != null) {
			sb.append(' ');
			sb.append(sb2);
		}
		sb2 = getImplementedInterfacesString();
		if(sb2 != null) {
			// The implements clause goes on its own line, one tab deeper than the header.
			sb.append("\n");
			sb.append(indent);
			sb.append("\t");
			sb.append(sb2);
		}
		return sb.toString();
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
