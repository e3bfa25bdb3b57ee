package com.selvivia.tools.skydoc;

import java.util.ArrayList;

/**
 * Class definition.
 */
class ASTClass extends ASTClassOrInterface {

	/**
	 * Constructor.
	 */
	ASTClass(int id)
	{
		super(id);
	}
	/**
	 * Constructor.
	 */
	ASTClass(JavaParser p, int id)
	{
		super(p, id);
	}
	/**
	 * Sets the superclass.
	 */
	void setSuperclass(String superclassName)
	{
		// Wraps the one name in a new one-element list, so each call replaces the superclass list
		// rather than adding to it.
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
		sb.append("class ");
		// A missing name prints as "<unnamed>" rather than "null".
		sb.append(name != null ? name : "<unnamed>");
		sb2 = getSuperclassesString();
		if(sb2 != null) {
			sb.append(' ');
			sb.append(sb2);
		}
		sb2 = getImplementedInterfacesString();
		if(sb2 != null) {
			// The implements clause goes on its own line, one tab deeper than the class header.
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
