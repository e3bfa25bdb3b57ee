package com.selvivia.tools.skydoc;

import java.util.ArrayList;

/**
 * Root node of a source file: package, imports and type declarations.
 */
class ASTCompilationUnit extends SimpleNode {

	/**
	 * Constructor.
	 */
	ASTCompilationUnit(int id)
	{
		super(id);
	}
	/**
	 * Constructor.
	 */
	ASTCompilationUnit(JavaParser p, int id)
	{
		super(p, id);
	}
	/**
	 * Returns the imports of the file, as "a.b.C" or "a.b.*", or null without imports.
	 */
	String[] getImportStrings()
	{
		ArrayList	imports = new ArrayList();

		if(children != null) {
			for(int i = 0; i < children.length; i++) {
				if(children[i] instanceof ASTImportDeclaration)
					imports.add(((SimpleNode) children[i]).name);
			}
		}
		if(imports.size() == 0)
			return null;
		return (String[]) imports.toArray(new String[imports.size()]);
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
