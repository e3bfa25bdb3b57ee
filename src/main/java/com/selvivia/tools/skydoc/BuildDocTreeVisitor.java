/*
 * Walks the parsed syntax tree and creates a SkyDoc documentation object for each considered
 * package, class, interface, constructor, method, field and parameter node. The data argument
 * carries the owning documentation object down the tree. The compilation unit starts its children
 * with null. A package node stores itself in SkyDoc.currentPackage, and a top-level class or
 * interface falls back to that package. Each class, interface, constructor or method passes its
 * own new object to childrenAccept, so the members below attach to it. The indent counter only
 * shapes the debug lines printed when SkyDoc.treeDebug is set.
 */
package com.selvivia.tools.skydoc;

/**
 * Visitor which builds the documentation data structure.
 */
class BuildDocTreeVisitor implements JavaParserVisitor {

	private int	indent = 0;

	/**
	 * Returns the indent string.
	 */
	private String indentString()
	{
		// Builds four spaces per nesting level, so at depth 2 the result is eight spaces.
		StringBuffer	sb;

		sb = new StringBuffer();
		for(int i = 0; i < indent; i++)
			sb.append("    ");
		return sb.toString();
	}
	/**
	 * Fallback method, shouldn't get called actually.
	 */
	public Object visit(SimpleNode node, Object data)
	{
		indent++;
		// The error is recorded, but the children are still visited with the same data, so known
		// nodes below an unknown one are still documented.
		SkyDoc.addError(node.toString(indentString()) + ": acceptor not implemented in subclass.");
		node.childrenAccept(this, data);
		indent--;
		return data;
	}
	/**
	 * Visitor for compilation unit nodes.
	 */
	public Object visit(ASTCompilationUnit node, Object data)
	{
		indent++;
		if(SkyDoc.treeDebug)
			System.out.println(node.toString(indentString()));
		// Null is passed instead of the incoming data, which lets class and interface visitors
		// recognise a top-level type and use the current package.
		node.childrenAccept(this, null);
		indent--;
		return data;
	}
	/**
	 * Visitor for package nodes.
	 */
	public Object visit(ASTPackage node, Object data)
	{
		DocPackage			docPackage;

		if(!node.isConsidered())
			return data;
		if(SkyDoc.treeDebug)
			System.out.println(node.toString(indentString()));
		docPackage = SkyDoc.addPackage(node.name);
		// Top-level types visited after this read the package from here, so it has to be set
		// before their nodes are reached.
		SkyDoc.currentPackage = docPackage;
		// The same package can be reached from several source files; doc info is filled in only
		// while the package still has no comment, so a later file never replaces one that is
		// already set.
		if(docPackage.getComment() == null)
			docPackage.setDocInfo(node.comment, node.file, node.definitionLine, node.commentLine);
		return data;
	}
	/**
	 * Visitor for class nodes.
	 */
	public Object visit(ASTClass node, Object data)
	{
		DocClass			docClass;

		if(!node.isConsidered())
			return data;
		indent++;
		if(SkyDoc.treeDebug)
			System.out.println(node.toString(indentString()));
		if(data == null)
			data = SkyDoc.currentPackage; // top-level class: conceptually owned by current package
		docClass = null;
		// A class of the same name in the same owner stops the visit, so only the first definition
		// is documented, together with its members.
		if(data instanceof DocPackage)
			docClass = ((DocPackage) data).findClass(node.name);
		else if(data instanceof DocClassOrInterface)
			docClass = ((DocClassOrInterface) data).findClass(node.name);
		if(docClass != null)
			return data; // already there
		docClass = new DocClass(node.name, (DocObject) data);
		docClass.setSuperclasses(node.getSuperclasses());
		docClass.setImplementedInterfaces(node.getImplementedInterfaces());
		docClass.setImports(node.getImportStrings());
		docClass.setModifier(node.modifier);
		// Members are visited with the new class as owner, so nested fields, methods and types are
		// created under it.
		node.childrenAccept(this, docClass);
		docClass.setDocInfo(node.comment, node.file, node.definitionLine, node.commentLine);
		indent--;
		return data;
	}
	/**
	 * Visitor for interface nodes.
	 */
	public Object visit(ASTInterface node, Object data)
	{
		DocInterface				docInterface;

		if(!node.isConsidered())
			return data;
		indent++;
		if(SkyDoc.treeDebug)
			System.out.println(node.toString(indentString()));
		if(data == null)
			data = SkyDoc.currentPackage; // top-level interface: conceptually owned by current package
		docInterface = null;
		if(data instanceof DocPackage)
			docInterface = ((DocPackage) data).findInterface(node.name);
		else if(data instanceof DocClassOrInterface)
			docInterface = ((DocClassOrInterface) data).findInterface(node.name);
		if(docInterface != null)
			return data; // already there
		docInterface = new DocInterface(node.name, (DocObject) data);
		docInterface.setModifier(node.modifier);
		docInterface.setSuperclasses(node.getSuperclasses());
		docInterface.setImplementedInterfaces(node.getImplementedInterfaces());
		docInterface.setImports(node.getImportStrings());
		node.childrenAccept(this, docInterface);
		docInterface.setDocInfo(node.comment, node.file, node.definitionLine, node.commentLine);
		indent--;
		return data;
	}
	/**
	 * Visitor for delegate nodes.
	 */
	public Object visit(ASTDelegate node, Object data)
	{
		// Delegate nodes produce no documentation object, and their children are not visited.
		return data;
	}
	/**
	 * Visitor for constructor nodes.
	 */
	public Object visit(ASTConstructor node, Object data)
	{
		DocConstructor				docConstructor;

		// Any other owner, such as a DocMethod handed down by an enclosing method, means the
		// constructor sits inside a block and is dropped.
		if(!(data instanceof DocClassOrInterface)) // ignore constructors in block context
			return data;
		if(!node.isConsidered())
			return data;
		indent++;
		if(SkyDoc.treeDebug)
			System.out.println(node.toString(indentString()));
		docConstructor = new DocConstructor(node.name, (DocObject) data);
		docConstructor.setModifier(node.modifier);
		docConstructor.setExceptions(node.getExceptions());
		node.childrenAccept(this, docConstructor);
		// The signature is built only after childrenAccept, because that call is when
		// visit(ASTParameter) creates the parameters owned by this constructor.
		docConstructor.generateSignature();
		docConstructor.setDocInfo(node.comment, node.file, node.definitionLine, node.commentLine);
		indent--;
		return data;
	}
	/**
	 * Visitor for method nodes.
	 */
	public Object visit(ASTMethod node, Object data)
	{
		DocMethodOrConstructor		docMethod;

		if(!(data instanceof DocClassOrInterface)) // ignore methods in block context
			return data;
		if(!node.isConsidered())
			return data;
		indent++;
		if(SkyDoc.treeDebug)
			System.out.println(node.toString(indentString()));
		docMethod = new DocMethod(node.name, (DocObject) data);
		docMethod.setModifier(node.modifier);
		docMethod.setReturnType(node.getReturnType());
		docMethod.setExceptions(node.getExceptions());
		node.childrenAccept(this, docMethod);
		// As with constructors, the parameters exist only once childrenAccept has returned.
		docMethod.generateSignature();
		docMethod.setDocInfo(node.comment, node.file, node.definitionLine, node.commentLine);
		indent--;
		return data;
	}
	/**
	 * Visitor for field nodes.
	 */
	public Object visit(ASTField node, Object data)
	{
		DocField							docField;

		if(!node.isConsidered())
			return data;
		indent++;
		if(SkyDoc.treeDebug)
			System.out.println(node.toString(indentString()));
		docField = new DocField(node.name, (DocObject) data);
		docField.setModifier(node.modifier);
		docField.setType(node.getType());
		docField.setDocInfo(node.comment, node.file, node.definitionLine, node.commentLine);
		indent--;
		return data;
	}
	/**
	 * Visitor for method/constructor parameter nodes.
	 */
	public Object visit(ASTParameter node, Object data)
	{
		DocParameter					docParameter;

		indent++;
		if(SkyDoc.treeDebug)
			System.out.println(node.toString(indentString()));
		// Parameters skip the isConsidered check; their owner is whatever data holds, normally the
		// enclosing method or constructor object.
		docParameter = new DocParameter(node.name, (DocObject) data);
		docParameter.setModifier(node.modifier);
		docParameter.setType(node.getType());
		indent--;
		return data;
	}
	/**
	 * Visitor for import declaration nodes.
	 */
	public Object visit(ASTImportDeclaration node, Object data)
	{
		return data;
	}
}
