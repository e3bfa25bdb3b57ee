package com.selvivia.tools.skydoc;

import java.util.ArrayList;
import java.util.HashMap;

/**
* Documentation corresponding to an entire package
*
* <blockquote><pre>
* Classes    Contains all documentation objects for the classes in this package
* Interfaces Contains all documentation objects for the interfaces in this package
* Methods    Contains all documentation objects for the methods in this package (excluding methods of classes or interfaces)
* Fields     Contains all documentation objects for the fields in this package (excluding fields of classes or interfaces)
* </pre></blockquote>
*
* The following variables are handled by this class; all others are passed on to DocObject:
*
* <blockquote><pre>
* classList               expands to a table of all classes in the package
* interfaceList           expands to a table of all interfaces in the package
* categoryList            expands to an ordered list of all categories defined in this package
* methodList              expands to a table of all methods in the package
* fieldList               expands to a table of all fields in the package
* hierarchy               expands to a graphical representation of the class hierarchy
* hierarchyURL            returns the URL to the class hierarchy page
* methodIndexURL          returns the URL to the method index page
* fieldIndexURL           returns the URL to the field index page
* </pre></blockquote>
*/
class DocPackage extends DocObject
{
	/// Contains all classes in that package
	ArrayList<DocBase>  classes;
	/// Contains all interfaces in that package
	ArrayList<DocBase>  interfaces;
	/// Contains a hash table for the classes plus the interfaces (to allow fast access)
	HashMap<String,Object>  classHashTable = new HashMap<String,Object>();
	/// Contains all methods in that package (excluding methods of classes or interfaces in that package)
	ArrayList<DocBase>  methods;
	/// Contains all fields in that package (excluding fields of classes or interfaces in that package)
	ArrayList<DocBase>  fields;
	/// List of all categories in that package
	Categories          categories;

	/**
	* Create an object of type DocPackage
	*
	* @param  packageQualifiedName  Fully qualified name of the package
	*/
	DocPackage(String packageQualifiedName)
	{
		// The package is created with null as the second argument. Its HTML file name comes from
		// the package-qualified name, and the index page names below append suffixes to that file name.
		super(packageQualifiedName, null);
		this.packageQualifiedName = packageQualifiedName;
		setURLAndFileName(packageQualifiedName);
	}

	/**
	* Add a class to this package
	*/
	void addClass(DocClass dc)
	{
		// Lists are created on first add, so getClasses, getInterfaces, getMethods and getFields
		// return null until something is added; callers must accept null.
		if (classes == null)
			classes = new ArrayList<DocBase>();
		classes.add(dc);

		// Register by name in this package and globally
		classHashTable.put(dc.getName(), dc);
		SkyDoc.addClass(dc);
	}

	/**
	* Find a given class in this package
	*/
	DocClass findClass(String name)
	{
		// Linear search of the class list only; interfaces are not found here.
		return (DocClass)Util.findDocBaseInList(classes, name);
	}

	/**
	* Returns the list of classes in this package
	*/
	ArrayList<DocBase> getClasses()
	{
		return classes;
	}

	/**
	* Add an interface to this package
	*/
	void addInterface(DocInterface di)
	{
		if (interfaces == null)
			interfaces = new ArrayList<DocBase>();
		interfaces.add(di);

		// Register by name in this package and globally
		classHashTable.put(di.name, di);
		SkyDoc.addClass(di);
	}

	/**
	* Find a given interface in this package
	*/
	DocInterface findInterface(String name)
	{
		return (DocInterface)Util.findDocBaseInList(interfaces, name);
	}

	/**
	* Returns the list of interfaces in this package
	*/
	ArrayList<DocBase> getInterfaces()
	{
		return interfaces;
	}

	/**
	* Find a class or interface object
	*/
	DocObject findClassObject(String name)
	{
		// Looks up classes and interfaces together by name. If a class and an interface share a
		// name, whichever was added last is returned; unknown names give null.
		return (DocObject)classHashTable.get(name);
	}

	/**
	* Add a method object
	*/
	void addMethod(DocMethod m)
	{
		if (methods == null)
			methods = new ArrayList<DocBase>();
		methods.add(m);
	}

	/**
	* Get a list of all methods in this package. <CODE>null</CODE> if no method was added
	*/
	ArrayList<DocBase> getMethods()
	{
		return methods;
	}

	/**
	* Add a field object
	*/
	void addField(DocField f)
	{
		if (fields == null)
			fields = new ArrayList<DocBase>();
		fields.add(f);
	}

	/**
	* Get a list of all fields in this package. <CODE>null</CODE> if no field was added
	*/
	ArrayList<DocBase> getFields()
	{
		return fields;
	}

	/**
	* Returns true if the list of classes or interfaces is empty
	* ("classes" may contain only empty classes)
	*/
	boolean isEmpty()
	{
		// Only visibility counts: a package whose classes and interfaces are all hidden is empty.
		// Methods and fields are not considered.
		return !containsVisibleObject(classes) && !containsVisibleObject(interfaces);
	}

	/**
	* Returns the URL of the hierarchy page (hierarchy of all classes and interfaces)
	*/
	String getHierarchyURL()
	{
		// Example: with HTML file name "pkg" the page is "pkg_hierarchy" plus the output
		// extension. These suffixes must match the page names written in generateDocumentation.
		return Util.buildRootDirURL(getHTMLFileName() + "_hierarchy" + SkyDoc.outputHTMLExtension);
	}

	/**
	* Returns the URL of the method index page
	*/
	String getMethodIndexURL()
	{
		return Util.buildRootDirURL(getHTMLFileName() + "_methodindex" + SkyDoc.outputHTMLExtension);
	}

	/**
	* Returns the URL of the field index page
	*/
	String getFieldIndexURL()
	{
		return Util.buildRootDirURL(getHTMLFileName() + "_fieldindex" + SkyDoc.outputHTMLExtension);
	}

	/**
	* Add a documentation object to a category
	*/
	void addObjectToCategory(DocObject object, String category)
	{
		// Categories are created on the first define or add, so categoryList counts as present
		// from then on, even if it holds nothing.
		if (categories == null)
			categories = new Categories();
		categories.addObject(object, category);
	}

	/**
	* Define a new category in this package
	*/
	void defineCategory(String category, String fileName, int lineNr)
	{
		if (categories == null)
			categories = new Categories();
		categories.define(category);
	}

	/**
	* Returns the package declaration. This will be a short string such as
	* "package com.acme.demo"
	*/
	String getDeclaration()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("package ");
		buf.append(getName());
		return buf.toString();
	}

	/**
	* Generate the documentation for this package (and all subcomponents)
	* into the appropriate template. This includes the package page, the
	* hierarchy and index pages, and the pages of all classes and interfaces.
	*/
	void generateDocumentation()
	{
		// A hidden package writes no pages at all, including those of its classes and interfaces.
		if (!isVisible())
			return;

		String baseName = getHTMLFileName();

		Gen.generateObjectPage("package", this);
		Gen.generatePage(baseName + "_hierarchy", "hierarchy", this);
		Gen.generatePage(baseName + "_methodindex", "indexmethod", this);
		Gen.generatePage(baseName + "_fieldindex", "indexfield", this);
		Gen.generateAllObjectPages(classes);
		Gen.generateAllObjectPages(interfaces);
	}

	/**
	* Parse all comments of this package and of its classes and interfaces.
	*
	* @see             DocObject
	*/
	void parseComments(int pass)
	{
		// The package comment is parsed before those of its classes and interfaces, all at the
		// same level.
		super.parseComments(pass);
		Util.parseCommentsList(classes, pass);
		Util.parseCommentsList(interfaces, pass);
	}

	/**
	* Get a variable from the template for either evaluation (checkOnly == false) or
	* for checking purposes (checkOnly == true).
	*
	* @param name      the name of the variable
	* @param checkOnly true when this method shall only check for the existence of a
	*                  value, false when the value is needed
	* @param parm      the parameters of the template variable
	* @param fileName  the name of the template file that is being expanded
	* @param lineNr    the line number of the template file that is being expanded
	*/
	String getTemplateVariable(String name, boolean checkOnly, String parm[], String fileName, int lineNr)
	{
		DocObject o = null;
		String  s = null;

		if (name.equals("classList"))
		{
			// In check mode the result only signals presence; a null result is returned as ""
			// below.
			if (checkOnly)
				s = containsVisibleObjectString(getClasses());
			else
				s = HTMLTableGenerator.generateObjectTable(getClasses(), parm, fileName, lineNr);
		}
		else if (name.equals("interfaceList"))
		{
			if (checkOnly)
				s = containsVisibleObjectString(getInterfaces());
			else
				s = HTMLTableGenerator.generateObjectTable(getInterfaces(), parm, fileName, lineNr);
		}
		else if (name.equals("categoryList"))
		{
			if (checkOnly)
				s = (categories != null) ? "true" : null;
			else
				s = (categories != null) ? categories.expandCategoryList(parm, fileName, lineNr) : null;
		}
		else if (name.equals("methodList"))
		{
			if (checkOnly)
				s = containsVisibleObjectString(methods);
			else
				s = HTMLTableGenerator.generateObjectTable(methods, parm, fileName, lineNr);
		}
		else if (name.equals("fieldList"))
		{
			if (checkOnly)
				s = containsVisibleObjectString(fields);
			else
				s = HTMLTableGenerator.generateObjectTable(fields, parm, fileName, lineNr);
		}
		else if (name.equals("hierarchy"))
		{
			// The hierarchy check looks at classes only, matching expandHierarchy, which never
			// includes interfaces.
			if (checkOnly)
				s = containsVisibleObjectString(getClasses());
			else
				s = expandHierarchy();
		}
		else if (name.equals("hierarchyURL"))
		{
			// URL variables ignore checkOnly, so has(hierarchyURL) is always true.
			s = getHierarchyURL();
		}
		else if (name.equals("methodIndexURL"))
		{
			s = getMethodIndexURL();
		}
		else if (name.equals("fieldIndexURL"))
		{
			s = getFieldIndexURL();
		}
		else
			return super.getTemplateVariable(name, checkOnly, parm, fileName, lineNr);

		// Null becomes "", which ExpressionParser's toBool treats as false, so an absent list and
		// an empty expansion look the same to callers.
		return (s != null) ? s : "";
	}

	/**
	* Expand the class hierarchy
	*/
	private String expandHierarchy()
	{
		// No class was ever added; the caller turns this null into an empty string.
		if (classes == null)
			return null;

		int numClasses = classes.size();
		HierarchyTree hier = new HierarchyTree();

		for (int i = 0; i < numClasses; i++)
		{
			DocClassOrInterface c = (DocClassOrInterface)classes.get(i);
			if (c.isVisible())
				hier.addClass(c);
		}

		return hier.generateHTML();
	}
}
