package com.selvivia.tools.skydoc;

/**
 * Package definition.
 */
class ASTPackage extends SimpleNode {

	/**
	 * Constructor.
	 */
	ASTPackage(int id)
	{
		super(id);
	}
	/**
	 * Constructor.
	 */
	ASTPackage(JavaParser p, int id)
	{
		super(p, id);
	}
	/**
	 * Returns a string representation of the node.
	 */
	String toString(String indent)
	{
		StringBuffer		sb;

		sb = new StringBuffer();
		sb.append(indent);
		sb.append("package ");
		// A missing name prints as "<unnamed>".
		sb.append(name != null ? name : "<unnamed>");
		return sb.toString();
	}
	/**
	 * Dumps the children of the node to a string buffer.
	 */
	void dumpChildren(StringBuffer buf, String indent)
	{
		SimpleNode		child;
		String			child_indent;

		// Without children, only the package line itself is dumped.
		if(children == null)
			return;
		// Children are indented by four spaces, unlike the tab used in method bodies.
		child_indent = indent + "    ";
		for(int i = 0; i < children.length; i++) {
			child = (SimpleNode) children[i];
			if(child == null)
				continue;
			child.dump(buf, child_indent);
		}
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
