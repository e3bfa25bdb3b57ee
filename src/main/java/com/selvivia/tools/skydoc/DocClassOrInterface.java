package com.selvivia.tools.skydoc;

import java.util.ArrayList;
import java.util.Collections;

/**
 *  Interface documentation objects (DocClass, DocInterface).
 *  Contains the mutual logic for class and interface objects.
 *
 */
abstract class DocClassOrInterface extends DocObject
{
    //========
    // data
    //========
    ArrayList methods;
    /**
     * These lists are created on first add, so null means nothing was added; the getters return
     * null rather than an empty list, and callers must allow for it.
     */
    ArrayList fields;
    ArrayList superclasses;
    ArrayList implementedInterfaces;
    ArrayList properties;
    ArrayList attributes;
    ArrayList relations;
    ArrayList events;
    ArrayList containedClasses;
    ArrayList containedInterfaces;
    Categories categories;
    /**
     * Imports as declared in the source file, read by findImportedClass; null when the file has
     * none.
     */
    String [] imports;

    //===========================
    // routines for DocComponent
    //===========================

  /**
   * Sets local and global file name and URL from the qualified name.
   */

    DocClassOrInterface (String name, DocObject parent)
    {
	super (name, parent);
	// The URL and file name are derived once, from the qualified name as it is at construction.
	setURLAndFileName (getQualifiedName());
    }


    //========================
    // Routines for methods
    //========================


    /**
     * Add a method to the method list.
     * Also adds it to the package.
     */

    void addMethod (DocMethod dm)
    {
	if (methods == null)
	    methods = new ArrayList();
	methods.add (dm);
	// The method is recorded both here and in the package, so it shows in both listings.
	getPackageRef().addMethod (dm);
    }

    /*
     * Find a method by name.
     */

    DocMethodOrConstructor findMethod (String nameOrSignature)
    {
	return (DocMethodOrConstructor) Util.findDocBaseInList (methods, nameOrSignature);
    }


    /*
     * Return the list of defined methods.
     */

    ArrayList getMethods()
    {
	return methods;
    }


    //================================
    // super-classes and interface list
    //================================


    /*
     * Find a method in the present class by matching its signature.
     */

    DocMethodOrConstructor findMethodBySignature (String signature)
    {
	return findMethodBySignature (methods, signature);
    }

    /**
     * Find a method in the given method list by matching its signature.
     * Returns null if the list is null or no method matches.
     */

    DocMethodOrConstructor findMethodBySignature (ArrayList list, String signature)
    {
	// A class with no methods has a null list, which gives null here rather than an exception.
	if (list == null)
	    return null;
	int n = list.size();
	for (int i=0; i< n; ++i)
	    {
		DocMethodOrConstructor dm = (DocMethodOrConstructor) list.get(i);
		// The first match in declaration order wins.
		if (signature.equals (dm.getSignature()))
		    return dm;
	    }
	return null;
    }

    /*
     * Find a super class method by matching its signature.
     * To be called after the superclass lists have been resolved.
     */

    DocMethodOrConstructor findSuperClassMethodBySignature (String signature)
    {
	return findSuperClassMethodBySignature (this, signature);
    }

    /*
     * Find a super class method by matching its signature recursively.
     * To be called after the superclass lists have been resolved.
     */

    DocMethodOrConstructor findSuperClassMethodBySignature (DocClassOrInterface dcoi, String signature)
    {
	// Resolved from the list of the class being searched, so the walk follows each ancestor's own
	// superclass list.
	ArrayList superclasses = dcoi.getSuperclasses();
	if (superclasses == null)
	    return null;
	int n = superclasses.size();
	for (int i=0; i< n; i++)
	    {
		DocObject superClass = SkyDoc.findClassObject (dcoi, (String) superclasses.get(i));
		// Names that do not resolve to a documented DocClass, including interfaces, are skipped
		// rather than stopping the search.
		if (superClass == null || !(superClass instanceof DocClass))
		    continue;
		DocClass superDocc = (DocClass)superClass;
		DocMethodOrConstructor dm = superDocc.findMethodBySignature (signature);
		if (dm != null)
		    return dm;
		// search in super super classes
		dm = findSuperClassMethodBySignature (superDocc, signature);
		if (dm != null)
		    return dm;
	    }
	return null;
    }


    //================================
    // fields
    //================================


    /**
     * Add a field.
     * Also adds it to the package.
     */

    void addField (DocField df)
    {
	if (fields == null)
	    fields = new ArrayList();
	fields.add (df);
	getPackageRef().addField (df);
    }

    /**
     * Find a field.
     */
  
    DocField findField (String name)
    {
	return (DocField) Util.findDocBaseInList (fields, name);
    }

    /*
     * Return the list of defined fields.
     */

    ArrayList getFields()
    {
	return fields;
    }


    //================================
    // super-classes and interface list
    //================================


    /*
     * Set the superclass name in the superclasses list.
     * Create the list if null.
     * This list counts usually only zero or one entries, but the parsing
     * is generic : the list of superclasses could be any length.
     */

    void addSuperclass (String name)
    {
	if (superclasses == null)
	    superclasses = new ArrayList();
	superclasses.add (name);
    }

    void setSuperclasses (ArrayList ar)
    {
	superclasses = ar;
    }

    ArrayList getSuperclasses()
    {
	return superclasses;
    }


    /*
     * Return the superclass name.
     */

    String getSuperclassName()
    {
	if (superclasses == null || superclasses.size() == 0)
	    return null;
	// Only the first entry counts as the superclass.
	return (String) superclasses.get(0);
    }


    /**
     * Get the hyper link to the superclass.
     * This should be a link to a documented class or an external class in which
     * case the path is given by the external link.
     * If the superclass is not found in the source tree and no external
     * link exsists, return null and the superclass will be shown as plain text.
     */

    String getSuperclassURL()
    {
	String className = getSuperclassName();
	if (className == null)
	    return null;
	DocObject dc = SkyDoc.findClassObject (this, className);
	// A documented class is preferred over an external link of the same name.
	if (dc != null)
	    return dc.getURL();

	String externalLink = SkyDoc.findExternalLink (className);
	if (externalLink != null)
	    return externalLink;
	return null; // super class not found
    }


    /**
     * Add an interface to a list of interfaces.
     * Create the list when necessary.
     */

    void addImplementedInterface (String name)
    {
	if (implementedInterfaces == null)
	    implementedInterfaces = new ArrayList();
	implementedInterfaces.add (name);
    }

    /**
     * Set a list of interfaces as they are known when parsing the file.
     */

    void setImplementedInterfaces (ArrayList imlementedInterfaces)
    {
	this.implementedInterfaces = imlementedInterfaces;
    }

    ArrayList getImplementedInterfaces()
    {
	return implementedInterfaces;
    }

    public String findImportedClass (String className)
    {
	// A dotted name is returned as given, without checking that it exists.
	if (className.lastIndexOf('.') >= 0)
	    return className;  // assume it contains a full or partial package qualifier

	// check if it is a class within the present package
	DocPackage dp = getPackageRef();
	// A class in the same package wins over any import.
	DocObject dc = dp.findClassObject (className);
	if (dc != null)
	    return dc.getPackageQualifiedName();
	if (imports != null)
	    {
		// Single-type imports are tried before wildcard imports, so an explicit import wins.
		// Example: "List" with import "java.util.List" gives "java.util.List".
		for (int i=0; i<imports.length; i++)
		    {
			int pos = imports[i].lastIndexOf ('.');
			// pos > 0 excludes an entry whose only dot is at the start.
			if (pos > 0 && imports[i].substring (pos+1).equals (className))
			    return imports[i];
		    }
		for (int i=0; i<imports.length; i++)
		    {
			int pos = imports[i].lastIndexOf ('*');
			if (pos > 0)
			    {
				// import * package
				dp = SkyDoc.findPackage (imports[i].substring (0, pos-1));
				if (dp != null)
				    {
					dc = dp.findClassObject (className);
					if (dc != null)
					    return dc.getPackageQualifiedName();
				    }
			    }
		    }
	    }
	// Null when no package class or import matches.
	return null;
    }

    public String [] getImports()
    {
	return imports;
    }

    public void setImports (String [] imports)
    {
	this.imports = imports;
    }


    //================
    // properties 
    //================


    /**
     * Add a property name to tje properties list.
     * Attempts to find the associated access method.
     * Adds an error if nod found.
     */

    void addProperty (String name, String summary, String fileName, int lineNr)
    {
	if (properties == null)
	    properties = new ArrayList();
	DocBase dd = new DocBase (name);
	dd.setSummary (summary);
	// The entry is added even when no access method is found; it then has no URL.
	DocMethodOrConstructor dm = CommentParser.findPropertyMethod (this, name);
	if (dm != null)
	    dd.setURL (dm.getURL());
	else
	    SkyDoc.addError (fileName, lineNr, "Access method for property " + name + " not found.");
	properties.add (dd);
    }

    void setProperties (ArrayList properties)
    {
	this.properties = properties;
    }

    ArrayList getProperties()
    {
	return properties;
    }


    //================
    // attributes 
    //================


    /**
     * Add an attribute name to the attributes list.
     * Attempts to find the associated access method.
     * Adds an error if nod found.
     */

    void addAttribute (String name, String summary, String fileName, int lineNr)
    {
	if (attributes == null)
	    attributes = new ArrayList();
	DocBase dd = new DocBase (name);
	dd.setSummary (summary);
	DocMethodOrConstructor dm = CommentParser.findPropertyMethod (this, name);
	if (dm != null)
	    dd.setURL (dm.getURL());
	else
	    SkyDoc.addError (fileName, lineNr, "Access method for attribute " + name + " not found.");
	attributes.add (dd);
    }

    void setAttributes (ArrayList attributes)
    {
	this.attributes = attributes;
    }

    ArrayList getAttributes()
    {
	return attributes;
    }


    //================
    // relations 
    //================


    /**
     * Add a relation name to tje relations list.
     * Attempts to find the associated access method.
     * Adds an error if nod found.
     */

    void addRelation (String name, String summary, String fileName, int lineNr)
    {
	if (relations == null)
	    relations = new ArrayList();
	DocBase dd = new DocBase (name);
	dd.setSummary (summary);
	DocMethodOrConstructor dm = CommentParser.findPropertyMethod (this, name);
	if (dm != null)
	    dd.setURL (dm.getURL());
	else
	    SkyDoc.addError (fileName, lineNr, "Access method for relation " + name + " not found.");
	relations.add (dd);
    }

    void setRelations (ArrayList relations)
    {
	this.relations = relations;
    }

    ArrayList getRelations()
    {
	return relations;
    }


    //================
    // events
    //================


    /**
     * Add an event name to tje events list.
     * The event takes the summary and URL of the method it is declared on.
     * Adds an error if the context is not a method.
     */

    void addEvent (String name, DocObject dOb, String fileName, int lineNr)
    {
	if (!(dOb instanceof DocMethod))
	    {
		SkyDoc.addError (fileName, lineNr, "Invalid context for @event tag.");
		// Returns before the list is created, so a bad tag leaves the events list unchanged.
		return;
	    }
	DocMethod dm = (DocMethod) dOb;
	if (events == null)
	    events = new ArrayList();
	DocBase dd = new DocBase (name);
	// The event has no summary of its own; it takes the method's summary and URL.
	dd.setSummary (dm.summary);
	dd.setURL (dm.getURL());
	events.add (dd);
    }

    void setEvents (ArrayList events)
    {
	this.events = events;
    }

    ArrayList getEvents()
    {
	return events;
    }


    //========================
    // Routines for contained classes
    //========================


    /**
     * Add a contained (inner) class to the class list.
     * The name of the class is prefixes by the class name.
     * Also adds it to the global list of classes
     */

    void addClass (DocClass dcc)
    {
	if (containedClasses == null)
	    containedClasses = new ArrayList();
	containedClasses.add (dcc);
	// Renamed before the global registration so the global list sees the prefixed name. Example:
	// "Inner" in "Outer" becomes "Outer.Inner".
	dcc.setName (getName()+'.'+dcc.getName());
	SkyDoc.addClass (dcc);
    }

    /*
     * Find a class (from its -real name) in the contained classes list.
     * Note that inner classes always have their parents nae prefixed, with a dot,
     * giving the impression that the are contained in their parents package.
     */

    DocClass findClass (String fullName)
    {
	// Takes the unprefixed name and adds the prefix that addClass applied.
	return (DocClass) Util.findDocBaseInList (containedClasses, getName()+'.'+fullName);
    }

    /*
     * Return the list of classes defined in the present class.
     */

    ArrayList getContainedClasses()
    {
	return containedClasses;
    }


    //========================
    // Routines for contained interfaces
    //========================


    /**
     * Add a contained (inner) interface to the class list.
     * The name of the interface is prefixes by the class name.
     * Also adds it to the global list of classes.
     */

    void addInterface (DocInterface dci)
    {
	if (containedInterfaces == null)
	    containedInterfaces = new ArrayList();
	containedInterfaces.add (dci);
	dci.setName (getName()+'.'+dci.getName());
	// Interfaces are registered in the same global list as classes.
	SkyDoc.addClass (dci);
    }

    /*
     * Find an interface (in its -real name) in the contained interfaces list.
     */

    DocInterface findInterface (String fullName)
    {
	return (DocInterface) Util.findDocBaseInList (containedInterfaces, getName()+'.'+fullName);
    }

    /*
     * Return the list of interfaces defined in the present class.
     */

    ArrayList getContainedInterfaces()
    {
	return containedInterfaces;
    }


    //=======================
    // categories
    //=======================

    void addCategory (String id, String fileName, int lineNr)
    {
	// let the parent package handle it
	DocPackage pckg = (DocPackage)getParent();
	// Requires the parent to be a DocPackage; any other parent fails the cast.
	pckg.addObjectToCategory (this, id);
    }

    /**
     * Add an object to the class categories.
     */

    void addObjectToCategory (DocObject obj, String id)
    {
	if (categories == null)
	    categories = new Categories();
	// Categories are created on first use, so null means this class defines or holds none.
	categories.addObject (obj, id);
    }

    void defineCategory (String id, String fileName, int lineNr)
    {
	if (categories == null)
	    categories = new Categories();
	categories.define (id);
    }


    //========================
    // Overridables
    //========================


    /*
     * Return the declaration, not including the leading indentation spaces.
     * The keyword 'class' or 'inerface' and the class name are added,
     * followed by the hyper linked super classes and interfaces.
     */

    String getDeclaration (String keyword)
    {
	StringBuffer sb = new StringBuffer();
	// Modifiers come before the keyword; nothing is appended when there are none.
	StringBuffer sb2 = Modifier.toStringBuffer (getModifier());
	if (sb2 != null)
	    sb.append (sb2);
	sb.append (keyword);
	sb.append (' ');
	sb.append (getName());

	sb2 = getSuperclassesString();
	if (sb2 != null)
	    {
		// Each clause goes on its own line, indented by four non-breaking spaces.
		sb.append ("<br>\n&nbsp;&nbsp;&nbsp;&nbsp;");
		sb.append (sb2);
	    }

	sb2 = getImplementedInterfacesString();
	if (sb2 != null)
	    {
		sb.append ("<br>\n&nbsp;&nbsp;&nbsp;&nbsp;");
		sb.append (sb2);
	    }

	return sb.toString();
    }


    /**
     * Return the string for the list of super-classes with hyper-links.
     */

    StringBuffer getSuperclassesString()
    {
	// Null, not an empty buffer, so getDeclaration adds no "extends" line.
	if (superclasses == null)
	    return null;
	StringBuffer sb = new StringBuffer();
	sb.append ("extends ");
	int n = superclasses.size();
	for (int i=0; i<n; i++)
	    {
		if (i > 0)
		    sb.append (' ');
		String link = DocBase.convertHyperLinks ((String) superclasses.get(i), this, false);
		sb.append (link);
	    }
	return sb;
    }


    /**
     * Return the string for the list of implemented interfaces with hyper-links.
     */

    StringBuffer getImplementedInterfacesString()
    {
	if (implementedInterfaces == null)
	    return null;
	StringBuffer sb = new StringBuffer();
	sb.append ("implements ");
	int n = implementedInterfaces.size();
	for (int i=0; i<n; i++)
	    {
		if (i > 0)
		    sb.append (' ');
		String link = DocBase.convertHyperLinks ((String) implementedInterfaces.get(i), this, false);
		sb.append (link);
	    }
	return sb;
    }


    /**
     * Second-level generation for classes and interfaces.
     * Generates the member pages depending on the member location,
     * then the pages of contained classes and interfaces.
     */

    void generateDocumentation()
    {
	if (!isVisible())
	    return;

	// generate template files for methods and fields 
	if (SkyDoc.memberLocation == SkyDoc.ML_COMMON_FILE)
	    {
		// one file for all methods and one for all fields
		String htmlName = getHTMLFileName();
		Gen.generatePage (htmlName + "_methods", "allmethods", this);
		Gen.generatePage (htmlName + "_fields", "allfields", this);
	    }
	else if (SkyDoc.memberLocation == SkyDoc.ML_SEPARATE_FILE)
	    {
		// one page per member
		Gen.generateAllObjectPages (methods);
		Gen.generateAllObjectPages (fields);
	    }
	// Contained classes and interfaces get their pages for every member location.
	Gen.generateAllObjectPages (containedClasses);
	Gen.generateAllObjectPages (containedInterfaces);
    }


    //========================
    // Second level iterators
    //========================


    /**
     * Just expand all tags, independently of attributes.
     */

    void parseComments (int pass)
    {
	// call upper level
	super.parseComments (pass);

	Util.parseCommentsList (methods, pass);
	Util.parseCommentsList (fields, pass);
	Util.parseCommentsList (containedClasses, pass);
	Util.parseCommentsList (containedInterfaces, pass);
    }


    /**
     * Override: check for undocumented classes or interfaces.
     * An error is added if there is no formal comment, or if there
     * is neither a description nor a @see comment.
     */

    protected void checkForWarnings()
    {
	// Inherited checks run before the visibility test, so they also apply to invisible classes.
	super.checkForWarnings();

	if (!isVisible())
	    return;

	// this applies also to interfaces

	if (SkyDoc.wUndocumentedClass)
	    {
		if (getComment() == null)
		    SkyDoc.addError (sourceFileName, definitionLine, getName() + ": Class has no formal comment.");
		else if (SkyDoc.wUndocumentedClass
			 && getSummary() == null
			 && getSee() == null)
		    SkyDoc.addError (sourceFileName, definitionLine, "Missing class or interface description.");
	    }
    }                          


    //================================
    // Introspection
    //================================


    /*
     * Get template variable for DocComponent.
     *
     * If 'CheckOnly' is true, we check only if the expansion will produce
     * an output. If the variable expands to an empty string, it returns "true"
     * if a block of text exists and can be expand, which is enough, because
     * the decision to publish the block is taken in the caller.
     * Note that this method may be called many times, so it should be efficient
     * in that case. This is especially important for collections of objects,
     * such as classes, interfaces, methods, fields, etc.
     * For variables that are expanded, it gets the expanded values
     * and returns them in a string, or "" if it got no value.
     * The decision to publish a block is taken after expansion,
     * by comparing its length to zero.
     */

    String getTemplateVariable (String name, boolean checkOnly, String [] options, String fileName, int lineNr)
    {
	String expansion = null;

	if (name.equals ("superclassName"))
	    expansion = getSuperclassName();

	else if (name.equals ("superclassURL"))
	    expansion = getSuperclassURL();

	else if (name.equals ("superclassHierarchy"))
	    {
		// The hierarchy always holds at least this class's name, so it always has output.
		if (checkOnly)
		    expansion = "true";
		else
		    expansion = expandClassHierarchy();
	    }

	else if (name.equals ("propertyList"))
	    {
		if (checkOnly)
		    expansion = containsVisibleObjectString (getProperties());
		else
		    expansion = HTMLTableGenerator.generateObjectTable (getProperties(), options, fileName, lineNr);
	    }

	else if (name.equals ("attributeList"))
	    {
		if (checkOnly)
		    expansion = containsVisibleObjectString (getAttributes());
		else
		    expansion = HTMLTableGenerator.generateObjectTable (getAttributes(), options, fileName, lineNr);
	    }

	else if (name.equals ("relationList"))
	    {
		if (checkOnly)
		    expansion = containsVisibleObjectString (getRelations());
		else
		    expansion = HTMLTableGenerator.generateObjectTable (getRelations(), options, fileName, lineNr);
	    }

	else if (name.equals ("eventList"))
	    {
		if (checkOnly)
		    expansion = containsVisibleObjectString (getEvents());
		else
		    expansion = HTMLTableGenerator.generateObjectTable (getEvents(), options, fileName, lineNr);
	    }

	else if (name.equals ("fieldList"))
	    {
		if (checkOnly)
		    expansion = containsVisibleObjectString (getFields());
		else
		    expansion = HTMLTableGenerator.generateObjectTable (getFields(), options, fileName, lineNr);
	    }

	else if (name.equals ("methodList"))
	    {
		if (checkOnly)
		    expansion = containsVisibleObjectString (getMethods());
		else
		    expansion = HTMLTableGenerator.generateObjectTable (getMethods(), options, fileName, lineNr);
	    }

	else if (name.equals ("classList"))
	    {
		if (checkOnly)
		    expansion = containsVisibleObjectString (getContainedClasses());
		else
		    expansion = HTMLTableGenerator.generateObjectTable (getContainedClasses(), options, fileName, lineNr);
	    }

	else if (name.equals ("interfaceList"))
	    {
		if (checkOnly)
		    expansion = containsVisibleObjectString (getContainedInterfaces());
		else
		    expansion = HTMLTableGenerator.generateObjectTable (getContainedInterfaces(), options, fileName, lineNr);
	    }

	else if (name.equals ("categoryList"))
	    {
		if (checkOnly)
		    expansion = (categories != null ? "true" : null);
		else
		    {
			expansion = (categories != null
				     ? categories.expandCategoryList (options, fileName, lineNr)
				     : null);
		    }
	    }

	else if (name.equals ("fieldBodies"))
	    expansion = expandBodies (getFields(), checkOnly, options, "fieldbody", fileName, lineNr);

	else if (name.equals ("methodBodies"))
	    expansion = expandBodies (getMethods(), checkOnly, options, "methodbody", fileName, lineNr);

	else
	    // call upper level
	    return super.getTemplateVariable (name, checkOnly, options, fileName, lineNr);

	// Null from any branch becomes "", which the caller reads as no output.
	return (expansion != null ? expansion : "");
    }


    /**
     * Expand a stream of fields or methods.
     * We dodn't assume that only visible objects are passed in the list.
     */

    String expandBodies (ArrayList list, boolean checkOnly, String [] options, String template, String fileName, int lineNr)
    {
	// Null for an empty or missing list, which the template caller turns into "".
	if (list == null)
	    return null;
	int n = list.size();
	if (n == 0)
	    return null;
	
	// Get options and modifier mask before selecting the visible objects
	boolean sort = false;
	boolean negate = false;
	int modifierMask = 0;
	int sortName = QUAL_NAME;
	// Options are applied before visibility filtering, so the modifier mask is known when
	// filtering.
	if (options != null)
	    {
		for (int i=0; i<options.length; i++)
		    {
			String option = options[i];
			if (option.equals ("sort"))
			    sort = true;
			else if (option.equals ("sortQualifiedClass"))
			    sortName = QUAL_CLASS;
			else if (option.equals ("sortQualifiedPackage"))
			    sortName = QUAL_PACKAGE;
			else
			    {
				SDStringParser parser = new SDStringParser (options[i]);
				parser.setFileName (fileName);
				parser.setLineNr (lineNr);
				String identifier = parser.getIdentifier();
				if (identifier == null)
				    parser.addError ("Identifier expected.");
				// An option whose assignment cannot be skipped is dropped with no further action
				// here.
				if (!parser.skipAssignmentOperator (identifier))
				    ;
				else
				    {
					String arg = parser.getQualifiedIdentifier();
					// Each "mod=" option ORs one bit into the mask; these bits are compared with
					// getModifier(), so they must use the same bits as it does.
					if (identifier.equals ("mod"))
					    {
						if (arg.equals("negate"))
						    negate = true;
						else if (arg.equals("static"))
						    modifierMask |= Modifier.STATIC;
						else if (arg.equals("abstract"))
						    modifierMask |= Modifier.ABSTRACT;
						else if (arg.equals("final"))
						    modifierMask |= Modifier.FINAL;
						else if (arg.equals("public"))
						    modifierMask |= Modifier.PUBLIC;
						else if (arg.equals("protected"))
						    modifierMask |= Modifier.PROTECTED;
						else if (arg.equals("private"))
						    modifierMask |= Modifier.PRIVATE;
						else if (arg.equals("native"))
						    modifierMask |= Modifier.NATIVE;
						else if (arg.equals("synchronized"))
						    modifierMask |= Modifier.SYNCHRONIZED;
						else if (arg.equals("transient"))
						    modifierMask |= Modifier.TRANSIENT;
						else if (arg.equals("volatile"))
						    modifierMask |= Modifier.VOLATILE;
						else if (arg.equals("multicast"))
						    modifierMask |= Modifier.MULTICAST;
						else
						    parser.addError ("Invalid modifier: " + arg + ".");
					    }
					else if (identifier.equals ("template"))
					    template = arg;
					else
					    parser.addError ("Invalid argument: " + identifier + ".");
				    }
			    }
		    }
	    }

	// build a list of only the visible objects
	ArrayList visList = new ArrayList();
	for (int i=0; i<n; i++)
	    {
		DocObject dob = (DocObject) list.get (i);
		// Invisible objects are always dropped, whatever the mask.
		if (!dob.isVisible())
		    ;
		else if (modifierMask != 0)
		    {
			int dobMod = dob.getModifier();
			// Without negate, an object is kept only if it has every masked bit; with negate, it
			// is dropped only if it has all of them. Example: mask 0x5 keeps 0x5 and 0x7 but drops
			// 0x1; with negate, 0x1 is kept and 0x5 is dropped. With a zero mask, negate has no
			// effect.
			if (negate ? (dobMod & modifierMask) == modifierMask : (dobMod & modifierMask) != modifierMask)
			    continue;
			visList.add (dob);
		    }
		else
		    visList.add (dob);
	    }

	// From here on only the filtered copy is used; the caller's list is not reordered.
	list = visList;
	n = list.size();
	if (n == 0)
	    return null;

	if (checkOnly)
	    return DocObject.containsVisibleObjectString (list);

	if (sort)
	    {
		int oldSort = DocObject.sortQualifiedName;
		// The static sort setting is switched for this sort only and restored afterwards, so other
		// sorts keep their own setting.
		DocObject.sortQualifiedName = sortName;	
		Collections.sort (list);
		DocObject.sortQualifiedName = oldSort;
	    }

	StringBuffer dst = new StringBuffer();
	for (int i=0; i<n; i++)
	    {
		DocObject dob = (DocObject) list.get (i);
		dst.append (Gen.generateHTMLFromTemplate (template, null, dob, true));
	    }
	// Null when every expansion was empty, so the block is not published.
	return (dst.length() == 0 ? null : dst.toString());
    }


    /**
     * Expand the super classes list to an indented tree.
     * We start at the present class and we move up.
     * Stop when a non class object is found; non-visible classes get no link.
     * Use only the first super class in the list.
     * Build the list bottom up, expand it and indent it.
     */

    private String expandClassHierarchy()
    {
	ArrayList nameList = new ArrayList();
	ArrayList urlList = new ArrayList();

	// parse up to the super class
	DocClassOrInterface dcoi = this;
	int n;
	while (dcoi != null)
	    {
		nameList.add (dcoi.getName());
		// Invisible classes are listed by name without a link.
		urlList.add (dcoi.isVisible() ? dcoi.getURL() : null);
		if (dcoi.superclasses == null || dcoi.superclasses.size() == 0)
		    {
			// Building stops at a class with no superclass, and "Object" is added unlinked as the
			// root.
			nameList.add ("Object");
			urlList.add (null);
			break;
		    }
		String superClassName = (String) dcoi.superclasses.get(0);
		// Each name is resolved from the class that declares it.
		DocObject dob = SkyDoc.findClassObject (dcoi, superClassName);
		// An unresolved name, or a name resolving to a non-class object, ends the chain as plain
		// text.
		if (dob == null || !(dob instanceof DocClassOrInterface))
		    {
			nameList.add (superClassName);
			urlList.add (null);
			break;
		    }
		dcoi = (DocClassOrInterface) dob;
	    }

	// build the string
	StringBuffer dst = new StringBuffer();
	int ind = 1;
	n = nameList.size();
	// Printed from the root down, each level indented four more spaces. Example: C extends B, B
	// has no superclass, giving "Object", then "B" after one space and "C" after five.
	for (int i=n-1; i >= 0; i--)
	    {
		// The root line has neither an indent nor an icon.
		if (i < n-1)
		    {
			dst.append ("<br>\n");
			for (int j=0; j< ind; j++)
			    dst.append ("&nbsp;");
			dst.append ("<img src=\"$#ROOTDIRSLASH#$images/hierarchy.gif\">");
			ind += 4;
		    }
		String name = (String) nameList.get (i);
		String url = (String) urlList.get (i);
		if (url != null)
		    {
			// make the name a anchor
			dst.append ("<a href=\"");
			dst.append (url);
			dst.append ("\">");
			dst.append (name);
			dst.append ("</a>");
		    }
		else
		    dst.append (name);
	    }

	return dst.toString();
    }


}
