package com.selvivia.tools.skydoc;

import java.util.ArrayList;

/**
 * Abstract superclass of class/interface definitions.
 */
abstract class ASTClassOrInterface extends SimpleNode {

	/**
	 * Null means no extends clause; the formatter below then returns null and nothing is printed.
	 */
	private ArrayList	superclasses;
	private ArrayList	implementedInterfaces;

	/**
	 * Constructor.
	 */
	ASTClassOrInterface(int id)
	{
		super(id);
	}
	/**
	 * Constructor.
	 */
	ASTClassOrInterface(JavaParser p, int id)
	{
		super(p, id);
	}
	/**
	 * Sets the superclasses.
	 */
	void setSuperclasses(ArrayList superclasses)
	{
		// Stores the caller's list as given, so later changes to that list show up here.
		this.superclasses = superclasses;
	}
	/**
	 * Returns the list of superclass names.
	 */
	ArrayList getSuperclasses()
	{
		return superclasses;
	}
	/**
	 * Sets the implemented interfaces.
	 */
	void setImplementedInterfaces(ArrayList implementedInterfaces)
	{
		this.implementedInterfaces = implementedInterfaces;
	}
	/**
	 * Returns the list of implemented interface names.
	 */
	ArrayList getImplementedInterfaces()
	{
		return implementedInterfaces;
	}
	/**
	 * Returns a string representation of the class/interface.
	 */
	String toString(String indent)
	{
		StringBuffer	sb, sb2;

		sb = new StringBuffer();
		sb.append(indent);
		sb2 = getModifierString();
		if(sb2 != null)
			sb.append(sb2);
		sb.append(name);
		sb2 = getSuperclassesString();
		if(sb2 != null) {
			sb.append(' ');
			sb.append(sb2);
		}
		sb2 = getImplementedInterfacesString();
		if(sb2 != null) {
			sb.append("\n");
			sb.append(indent);
			sb.append("\t");
			sb.append(sb2);
		}
		return sb.toString();
	}
	/**
	 * Returns the formatted list of superclasses.
	 */
	StringBuffer getSuperclassesString()
	{
		StringBuffer	sb;
		int				size;

		// Null, not an empty buffer, tells callers to leave the clause out; an empty list still
		// yields "extends " with no names.
		if(superclasses == null)
			return null;
		sb = new StringBuffer();
		sb.append("extends ");
		size = superclasses.size();
		for(int i = 0; i < size; i++) {
			if(i > 0)
				sb.append(", ");
			sb.append((String) superclasses.get(i));
		}
		return sb;
	}
	/**
	 * Returns the formatted list of implemented interfaces.
	 */
	StringBuffer getImplementedInterfacesString()
	{
		StringBuffer	sb;
		int				size;

		// Same rule as for superclasses: null drops the clause, and an empty list still prints the
		// keyword.
		if(implementedInterfaces == null)
			return null;
		sb = new StringBuffer();
		sb.append("implements ");
		size = implementedInterfaces.size();
		for(int i = 0; i < size; i++) {
			if(i > 0)
				sb.append(", ");
			sb.append((String) implementedInterfaces.get(i));
		}
		return sb;
	}
	/**
	 * Returns the compilation unit node (the root node).
	 */
	public ASTCompilationUnit getCompilationUnit()
	{
		SimpleNode	parent;

		// Walks up the parent links to the nearest compilation unit; returns null if the node has
		// none above it.
		parent = (SimpleNode) this.parent;
		while(parent != null) {
			if(parent instanceof ASTCompilationUnit)
				return (ASTCompilationUnit) parent;
			parent = (SimpleNode) parent.parent;
		}
		return null;
	}
	/**
	 * Returns all import statements in the java source file.
	 * TODO: Check local import statements (enclosing class).
	 */
	public String[] getImportStrings()
	{
		// Requires an enclosing compilation unit, since the lookup result is used directly.
		return getCompilationUnit().getImportStrings();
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
