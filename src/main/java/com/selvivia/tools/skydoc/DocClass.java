/*
 * Models a documented class. On construction it registers itself with its enclosing object through
 * addClass. It adds a constructor list to the members the superclass handles. Lookups, comment
 * parsing, page generation and template expansion each cover the constructors and also delegate to
 * the superclass.
 */
package com.selvivia.tools.skydoc;

import java.util.ArrayList;

class DocClass extends DocClassOrInterface
{
	/**
	 * Null until the first addConstructor call, and getConstructors hands it out unchanged.
	 */
	ArrayList constructors;

	DocClass(String str, DocObject baseObj) 
	{
		super(str, baseObj);

		baseObj.addClass(this);
	}

	void addConstructor(DocConstructor constructor) 
	{
		if(constructors == null)
			constructors = new ArrayList();

		constructors.add(constructor); 
	}

	DocConstructor findConstructor(String name)
	{
		return (DocConstructor)Util.findDocBaseInList(constructors, name); // returns null if not found
	}
	
	ArrayList getConstructors() { return constructors; }

	// overrides

	DocMethodOrConstructor findMethod(String name)
	{
		// Constructors are searched before inherited members, so a constructor with the same name
		// wins.
		DocConstructor dc = findConstructor(name);

		if(dc != null)
			return dc;

		return super.findMethod(name);
	}

	DocMethodOrConstructor findMethodBySignature(String signature)
	{ 
		DocMethodOrConstructor docMethod = findMethodBySignature(constructors, signature);

		if(docMethod != null)
			return docMethod;

		return super.findMethodBySignature(signature);
	}

	String getDeclaration()
	{
		return getDeclaration("class");
	}

	void generateDocumentation()
	{
		if(!isVisible())
			return;

		// The class page comes first, and constructor pages get their own files only in
		// ML_SEPARATE_FILE mode.
		Gen.generateObjectPage("class", this);

		if(SkyDoc.memberLocation == SkyDoc.ML_SEPARATE_FILE)
			Gen.generateAllObjectPages(constructors);

		super.generateDocumentation();
	}

	void parseComments(int pass) 
	{
		super.parseComments(pass);
		// Runs after the superclass pass, with the same pass number.
		Util.parseCommentsList(constructors, pass);
	}
	

	// overrides

	String getTemplateVariable(String variable, boolean condition, String arg[], String fileName, int lineNr)
	{		
		String value = null;

		if(variable.equals("constructorList"))
		{		
			if(condition)
				value = DocObject.containsVisibleObjectString(getConstructors());
			else
				value = HTMLTableGenerator.generateObjectTable(getConstructors(), arg, fileName, lineNr); 
		}
		else if(variable.equals("methodBodies"))
		{		
			// Constructor bodies come first, so their output precedes the superclass output.
			String s1 = expandBodies(getConstructors(), condition, arg, "methodbody", fileName, lineNr); 
			String s2 = super.getTemplateVariable(variable, condition, arg, fileName, lineNr);

			// Condition mode is "true" if either part produced output; an empty part counts as
			// none. Otherwise the non-null parts are concatenated, and if both are null the
			// result is "".
			if(condition)
				value = ((s1 == null || s1.length() == 0) && (s2 == null || s2.length() == 0)) ? null : "true";
			else
				value = s1 == null ? s2 : (s2 == null ? s1 : (s1 + s2));
		}
		else
			return super.getTemplateVariable(variable, condition, arg, fileName, lineNr);

		// An unset value becomes the empty string.
		return value != null ? value : "";
	}
}
