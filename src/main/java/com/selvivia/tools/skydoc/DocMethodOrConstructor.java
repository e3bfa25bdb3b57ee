/*
 * Holds the documentation of one method or constructor (parameters, exceptions, return type and
 * comment, pre- and postconditions) and turns it into HTML declarations and template values. The
 * constructor takes a link id from a global counter, derives the URL from the member location mode
 * and registers the object in the index. Comment parsing fills the fields through the setters. In
 * parse mode 4, an explicit @copy source is applied first, then text inherited from superclass and
 * interface methods, then see references to related accessor and event methods. Flags set during
 * these steps later silence warnings in checkForWarnings.
 */
package com.selvivia.tools.skydoc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Common base of documented methods and constructors.
 */
abstract class DocMethodOrConstructor extends DocObject {

	/**
	 * Assigned once per instance from SkyDoc's counter. It is used both in the URL and as the
	 * template value "m"+id.
	 */
	int linkId = SkyDoc.getNextMethodLinkId();
	/**
	 * Built by generateSignature with no spaces between types, e.g. "foo(int,String)". Superclass
	 * and interface methods are looked up by this string, so it must be set before parse mode 4.
	 */
	String				signature;					// name followed by the parameter type list
	/**
	 * Created lazily by addParameter. Null means no parameters, and every loop here checks for
	 * null before use.
	 */
	ArrayList			params;
	ArrayList			exceptions; 
	/**
	 * Null means no return value: setReturnComment rejects comments, and warnings skip it. The
	 * string "void" is only excluded by copyFromMethod and checkForWarnings.
	 */
	String				returnType;
	String				returnValue;
	String				precondition; 	  			
	String				postcondition;			    
	
	/**
	 * Shared by all instances for building candidate names in generateAutoReference. It is emptied
	 * at the end of each call, so it starts empty every time.
	 */
	private static StringBuffer arSb = new StringBuffer(); 
	
	DocMethodOrConstructor (String name, DocObject parent) {
		super(name, parent);
		// Generate the URL.
		String classfqn = null;
		// A URL is only set when the parent is a class or interface; otherwise only the index
		// registration below happens.
		if (parent instanceof DocClassOrInterface) classfqn = ((DocClassOrInterface)parent).getQualifiedName();
		if (classfqn !=null) {
			// Example with linkId 7 in class a.B: separate file gives "a.B_m7" with id -1, common
			// file gives "a.B_methods" with id 7, and class file gives "a.B" with id 7. An unknown
			// mode keeps "a.B" and -1.
			int id = -1;
			switch (SkyDoc.memberLocation) {
			case SkyDoc.ML_SEPARATE_FILE :
				classfqn += "_m"+linkId;
				break;				
			case SkyDoc.ML_COMMON_FILE :
				classfqn += "_methods";
				id = linkId;
				break;				
			case SkyDoc.ML_CLASS_FILE :
				id = linkId;
				break;				
			default :
				break;	
			}
			setURLAndFileName(classfqn, 'm', id);
		}
		// Runs whatever the parent is, so every instance enters the index.
		SkyDoc.addIndex(this);
	}
		
	int getLinkId() {
		return linkId;
	}
	
	void generateSignature() {
		String n = getName();
		// Uses getParamListString(false,false), so types are joined by a bare comma and names are
		// left out.
		setSignature(n+getParamListString(false, false));
	}
	
	/**
	 * String like "methodname(list of parameter types)"
	 */
	String getSignature() {
		return signature;
	}

	/**
	 * @param signature - String like "methodname(list of parameter types)"
	 */
	void setSignature(String signature) {
		this.signature = signature;
	}

	void addParameter(DocParameter p) {
		if (params ==null) params = new ArrayList();
		params.add(p);
	}

	/**
	 * Insert comment (summary) of parameter <param>name</param>. An error for an unknown parameter is only reported if wIfNotexist is set.
	 */
	void setParameterComment(String name, String summary, String sourcefile, int line, boolean wIfNotexist) {
		// This error is reported even when wIfNotexist is false.
		if (params==null) {
			SkyDoc.addError(sourcefile, line, "Method does not have parameters.");			
			return;
		}
		int size = params.size();
		for (int i=0; i<size; i++) {
			DocParameter p = (DocParameter)params.get(i);
			// The first parameter with an exactly matching name receives the summary.
			if (p.getName().equals(name)) {
				p.setSummary(summary);
				return;
			}
		}
		// Not this parameter in the arguments list.
		if (wIfNotexist) { 
			SkyDoc.addError(sourcefile, line, "Parameter "+name+" not found in argument list.");
			// NOWARN_PARAM makes checkForWarnings skip the per-parameter "not documented" warnings
			// for this method.
			flags |= NOWARN_PARAM; // missing parameter already reported
		}
	}

	ArrayList getParameters() {
		return params;
	}
	
	DocParameter findParameter(String name) {
		if (params !=null) {
			int size = params.size();
			for (int i=0  ; i<size; i++) {
				DocParameter p = (DocParameter)params.get(i);
				// The name argument must be non-null, since equals is called on it.
				if (name.equals(p.getName())) 
					return p;
			}
		}
		return null;
	}
	
	/**
	 * like (int, string)
	 */
	String getParamListString(boolean names, boolean withSpace) {
		// Example with parameters int a and String b: (false,false) gives "(int,String)" and
		// (true,true) gives "(int a, String b)". With no parameters the result is "()".
		StringBuffer sb = new StringBuffer();
		sb.append('(');
		if (params ==null) {
			sb.append(')');
			return sb.toString();
		}
		int size = params.size();
		int i=0 ;
		if (names) {
			for (; i<size; i++) {
				if (i>0) {
					sb.append(',');
					if (withSpace) sb.append(' ');
				}
				DocParameter p = (DocParameter)params.get(i);
				sb.append(p.getType());
				sb.append(' ');
				sb.append(p.getName());
			}
		} else {
			for (; i<size; i++) {
				if (i>0) {
					sb.append(',');
					if (withSpace) sb.append(' ');
				}
				sb.append(((DocParameter)params.get(i)).getType());
			}			
		}
		sb.append(')');
		return sb.toString();
	}
	
	String getNameWithParameter() { 
		String name = getName();
		// Display form with ", " separators, which differs from the space-free signature.
		return name+getParamListString(false, true);
	}
	
	String getHyperLinkStringWithParameter() {
		String s = getHyperLinkString(QUAL_NAME);
		return s+getParamListString(false, true);
	}
	
	void setReturnType(String rt) {
		returnType = rt;
	}
	
	String getReturnType() {
		return returnType;
	}
		
	void setReturnComment(String returnValue, String sourcefile, int line) {
		// A comment on a method without a return type is reported and dropped. A "void" type is
		// not rejected here.
		if (returnType ==null) {
			SkyDoc.addError(sourcefile, line, "Method does not have a return value.");
		} else this.returnValue = returnValue;															
	}

	String getReturnComment() {
		return returnValue;
	}

	/**
	 * Set precondition. String containing optionally HTML.
	 */	
	void setPrecondition(String precondition, String sourcefile, int line) {
		this.precondition = precondition;
	}
	
	/**
	 * Precondition. String containing optionally HTML.
	 */
	String getPrecondition() {
		return precondition;
	}
	
	/**
	 * Set postcondition. String containing optionally HTML.
	 */	
	void setPostcondition(String postcondition, String sourcefile, int line) {
		this.postcondition = postcondition;
	}
	
	/**
	 * Postcondition. String containing optionally HTML.
	 */
	String getPostcondition() {
		return postcondition;
	}

	void addException(String name) {
		addException(new DocException(name));
	}
	
	void addException(DocException e) {
		// The list is created on first use, so null still means no exceptions.
		if (exceptions ==null) exceptions = new ArrayList();
		exceptions.add(e);
	}
	
	/**
	 * List of {@link java.lang.String}s.
	 */
	void setExceptions(ArrayList names) {
		// Null clears the list. A non-null list is appended to any existing entries rather than
		// replacing them.
		if (names ==null) {
			exceptions = null;
			return;
		}
		int size = names.size();
		for (int i=0; i<size; i++) {
			String name = (String)names.get(i);
			addException(new DocException(name));
		}
	}
		
	void setExceptionComment(String name, String summary, String sourcefile, int line) {
		if (exceptions !=null) {
			int size = exceptions.size();
			for (int i=0; i<size; i++) {
				DocException e = (DocException)exceptions.get(i);
				if (e.getName().equals(name)) {
					e.setSummary(summary);
					return;
				}
			}
		}
		// Unlike parameters, an exception named only in a comment is added as a new entry carrying
		// its summary.
		DocException e = new DocException(name);
		e.setSummary(summary);
		addException(e);		
	}
	
	ArrayList getExceptions() {
		return exceptions;
	}

	DocException findException(String name) {
		if (exceptions !=null) {
			int size = exceptions.size();
			for (int i=0; i<size; i++) {
				DocException e = (DocException)exceptions.get(i);
				// The name argument must be non-null, since equals is called on it.
				if (name.equals(e.getName())) 
					return e;
			}
			return null;
		}
		return null;
	}
	
	void addCategory(String category, String sourcefile, int line) {
		((DocClassOrInterface)getParent()).addObjectToCategory(this, category);
	}

	/**
	 * Copy documentation from <param>m</param> to this. Resolves a pending copy of <param>m</param> first.
	 */
	void copyFromMethod(DocMethodOrConstructor m, String sourcefile, int line) {
		
		// Resolves m's own pending copy first, so in a chain A copies B copies C, A sees C's text.
		// Errors from that nested copy are reported at this method's location. Clearing the field
		// stops the copy from running again.
		if (m.methodToCopyFrom !=null) {
			m.copyFromMethod(m.methodToCopyFrom, sourceFileName, definitionLine);
			m.methodToCopyFrom = null;
		}
		boolean wInfo = false; // Did we find information to copy in m?
		
		// Summary
		if (summary ==null && m.summary !=null) {
			summary = m.summary;
			wInfo = true;
		}
		// Description
		if (description ==null && m.description !=null) {
			description = m.description;
			wInfo = true;
		}
		// Deprecated
		if (deprecated ==null && m.deprecated !=null) {
			deprecated = m.deprecated;
			wInfo = true;
		}
		// Obsolete
		if (obsolete ==null && m.obsolete !=null) {
			obsolete = m.obsolete;
			wInfo = true;
		}
		// Image
		if (image ==null && m.image !=null) {
			image = m.image;
			wInfo = true;
		}
		
		// See
		if (m.see !=null) {
			// See entries of m are appended through addSee.
			int n = m.see.size();
			for (int i=0; i<n; i++) 
				addSee((String)m.see.get(i));
			wInfo = true;
		}
		// User Tag Values
		if (m.userTagValues !=null) {
			// Unlike the scalar fields, m's user tag values overwrite values stored here under the
			// same key.
			if (userTagValues ==null) userTagValues = new HashMap();
			Set keys = m.userTagValues.keySet();
			Iterator it = keys.iterator();
			while (it.hasNext()) {
				Object key = it.next();
				Object values = m.userTagValues.get(key);
				userTagValues.put(key, values);
			}
			wInfo = true;
		}
		
		// Precondition
		if (m.precondition !=null) {
			// wInfo becomes true whenever m has a precondition, even if this method keeps its own.
			if (precondition ==null) setPrecondition(m.precondition, sourcefile, line);
			wInfo = true;
		}
		// Parameter Comments
		if (m.params !=null) {
			int n = m.params.size();
			for (int i=0; i<n; i++) {
				DocParameter pm = (DocParameter)m.params.get(i);				
				String summaryp = pm.getSummary();
				if (summaryp !=null) {
					// false: parameters of m that this method lacks are skipped without an error.
					// A parameter documented here keeps its own comment.
					DocParameter p = findParameter(pm.getName());
					if (p ==null || p.getSummary() ==null)
						setParameterComment(pm.getName(), summaryp, sourcefile, line, false);
					wInfo = true;
				}
			}
		}
		// Exception Comments
		if (m.exceptions !=null) {
			int n = m.exceptions.size();
			for (int i=0; i<n; i++) {
				DocException em = (DocException)m.exceptions.get(i);				
				String summarye = em.getSummary();
				if (summarye !=null) {
					// An exception documented here keeps its own comment.
					DocException e = findException(em.getName());
					if (e ==null || e.getSummary() ==null)
						setExceptionComment(em.getName(), summarye, sourcefile, line);
					wInfo = true;
				}
			}
		}
		// Return Value Comment
		if (returnType !=null && !returnType.equals("void") && m.returnValue!=null) {
			if (returnValue ==null) setReturnComment(m.returnValue, sourcefile, line);
			wInfo = true;
		}
		
		// Precondition
		if (m.precondition !=null) {
			if (precondition ==null) setPrecondition(m.precondition, sourcefile, line);
			wInfo = true;
		}
		// Postcondition
		if (m.postcondition !=null) {
			if (postcondition ==null) setPostcondition(m.postcondition, sourcefile, line);
			wInfo = true;
		}
	
		// Reported only when none of the checks above found anything in m.
		if (!wInfo) {
			SkyDoc.addError(sourcefile, line, "Method "+m.getName()+" does not contain any information that can be used by the @copy tag.");
		}
	}

	String getDeclaration() {
		StringBuffer sb = new StringBuffer(); 
		StringBuffer modifier = Modifier.toStringBuffer(getModifier());
		if (modifier!=null) {
			sb.append(modifier);
		}
		/* Use hyper links in the return type to browse to the referenced classes. */
		String hlReturnType ;
		// The return type is run through convertHyperLinks so referenced classes are linked. A
		// null result writes neither a type nor the trailing space.
		hlReturnType = DocBase.convertHyperLinks(getReturnType(), this, false); 
		if (hlReturnType !=null) {
			sb.append(hlReturnType);
			sb.append(' ');
		}
		sb.append(getName());
		sb.append('(');
		if (params !=null) {
			// wK flips after the first item, so ", " goes before every later parameter.
			boolean wK = false;
			int size = params.size();
			for (int i=0; i<size; i++) {
				DocParameter p = (DocParameter)params.get(i);
				if (wK) sb.append(", ");
				else wK = true;
				sb.append(p.getDeclaration());
			}
		}
		sb.append(')');
		if (exceptions!=null) {
			// The throws clause starts on a new HTML line, indented by four non-breaking spaces.
			// Exception names are written unlinked.
			sb.append("<br>\n&nbsp;&nbsp;&nbsp;&nbsp;throws ");
			boolean wK = false;
			int size = exceptions.size();
			for (int i=0; i<size; i++) {
				DocException e = (DocException)exceptions.get(i);
				if (wK) sb.append(", ");
				else wK = true;
				sb.append(e.getName());
			}			
		}
		return sb.toString();
	}
	
	void generateDocumentation() {
		if (!isVisible()) 			return;
		// Only the separate-file mode gives a method its own page; in the other modes nothing is
		// generated here.
		if (SkyDoc.memberLocation==SkyDoc.ML_SEPARATE_FILE) { 
			Gen.generateObjectPage("singlemethod", this);
		}
	}
		
	////////////////////// Comments & Copy
		
	void parseComments(int mode) {
		super.parseComments(mode);
		// Inheritance and auto references run only in pass 4, after the base class has handled
		// that pass.
		if (mode ==4) {
			generateSuperClassOrInterfaceAutoReferences();
			generateMethodAutoReferences();
		}
	}
		
	/**
	 * Copy free comments from superclass/interfaces for the representative method.
	 */	
	private void generateSuperClassOrInterfaceAutoReferences() {
		// Invisible methods skip all inheritance, including a pending explicit copy.
		if (!isVisible()) return;		
		// Copy from this.methodToCopyFrom.
		if (methodToCopyFrom !=null) {							
			copyFromMethod(methodToCopyFrom, sourceFileName, definitionLine);
			methodToCopyFrom = null;
		}
		// Try to copy free comments from superclass method.
		boolean copied = false;
		String addition = null;
		if (SkyDoc.copyFromSuperclass || SkyDoc.autoSuperclassReference) {		
			DocClassOrInterface parent = (DocClassOrInterface)getParent();
			// The superclass method must have the identical signature string, including parameter
			// types.
			DocMethodOrConstructor mSuper = parent.findSuperClassMethodBySignature(signature);
			if (mSuper !=null) {
				if (SkyDoc.copyFromSuperclass) {
					copyFrom(mSuper);
					copied = true;				
				}
				if (SkyDoc.autoSuperclassReference) {
					if (mSuper.isVisible()) {
						// The link is qualified by class name only when both methods are in the
						// same package, otherwise by package.
						int type = getPackageRef().equals(mSuper.getPackageRef()) ? QUAL_CLASS : QUAL_PACKAGE ;
						String lref = mSuper.getHyperLinkString(type);
						addition = "Override of "+lref;
						// A visible overridden method stands in for missing parameter, return and
						// exception comments.
						flags |= NOWARN_ALL; // suppress parameter, return value and exception warnings
					}
				}
			}
		}
		int size;
		// Try to copy free comments from interface method.
		if ( (SkyDoc.copyFromInterface && !copied) || SkyDoc.autoInterfaceReference) {
			DocClassOrInterface parent = (DocClassOrInterface)getParent();
			ArrayList implInterfaces = parent.getImplementedInterfaces();
			if (implInterfaces !=null) {
				size = implInterfaces.size();
				for (int i=0  ; i<size; i++) {
					DocObject o = SkyDoc.findClassObject(this, (String)implInterfaces.get(i)	);
					if (o !=null && o instanceof DocInterface) {
						DocInterface iface = (DocInterface)o;
						DocMethodOrConstructor m = iface.findMethodBySignature(signature);
						// Falls back to methods the interface inherits.
						if (m ==null) m = iface.findSuperClassMethodBySignature(signature);
						if (m !=null) {
							if (SkyDoc.copyFromInterface && !copied) copyFrom(m);				
							if (SkyDoc.autoInterfaceReference) {
								if (m.isVisible()) {
									int type = getPackageRef().equals(m.getPackageRef()) ? QUAL_CLASS : QUAL_PACKAGE;
									String lref = m.getHyperLinkString(type);
									// Several references are joined with "<br>" into one paragraph
									// text.
									if (addition !=null)addition += "<br>\nImplementation of "+lref;
									else addition = "Implementation of "+lref;
									flags |= NOWARN_ALL; // suppress parameter, return value and exception warnings
								}
							}
						}
					}
				}
			}
		}
		
		if (addition !=null) {
			// Placed before the existing description as its own paragraph. With no description,
			// the reference text becomes the description unwrapped.
			description = addParagraph(description, addition ,true);
		}
	}

	protected void generateMethodAutoReferences() {
		if (!isVisible()) return;						
		if (SkyDoc.autoPropertyReference || SkyDoc.autoEventReference) {
			String m = getName();
			DocObject parent = getParent();
			if (parent instanceof DocClassOrInterface) {
				DocClassOrInterface clazz = (DocClassOrInterface)parent;
				String proot=null;
				if (SkyDoc.autoPropertyReference) {
					// Does the method look like a property access method?
					if (m.startsWith("get")) {
						// "get" sits outside the else-if chain below; a "get" name matches none of
						// those prefixes, so its root survives. The longer prefixes "addTo",
						// "removeFrom" and "removeAll" are tested before "add" and "remove" so
						// they win.
						proot = m.substring(3);
					} 
					if (m.startsWith("is")) {
						proot= m.substring(2);
					} else if (m.startsWith("set")) {
						proot= m.substring(3);					
					} else if (m.startsWith("clear")) {
						proot= m.substring(5);
					} else if (m.startsWith("addTo")) {  // for collections
						proot= m.substring(5);
					} else if (m.startsWith("removeFrom")) {  // for collections
						proot= m.substring(10);
					} else if (m.startsWith("removeAll")) {  // for collections
						proot= m.substring(9);
					} else if (m.startsWith("add")) {  // for collections
						proot= m.substring(3);
					} else if (m.startsWith("remove")) {  // for collections
						proot= m.substring(6);
					}
					if (proot!=null && proot.length()>0) {
						// Try some plural/singular forms.
						if (proot.endsWith("es")) proot = proot.substring(0, proot.length()-2);
						else if (proot.endsWith("s")) proot = proot.substring(0, proot.length()-1);						
						// Try to reference all property access methods.
						generateAutoReferences(clazz, "set", proot, null, m);							
						generateAutoReferences(clazz, "get", proot, null, m);
						generateAutoReferences(clazz, "is", proot, null, m);
						generateAutoReferences(clazz, "clear", proot, null, m);
						generateAutoReferences(clazz, "add", proot, null, m);
						generateAutoReferences(clazz, "addTo", proot, null, m);
						generateAutoReferences(clazz, "remove", proot, null, m);
						generateAutoReferences(clazz, "removeFrom", proot, null, m);
						generateAutoReferences(clazz, "removeAll", proot, null, m);
						// Also links a "get...Count" method, such as getItemCount for root "Item".
						generateAutoReferences(clazz, "get", proot, "Count", m);
					}
				}
				if (SkyDoc.autoEventReference) { // Event process
					// Does the method look like an event method?
					proot = null;
					// "addOn" and "removeOn" are tested before "on". Event roots are not
					// singularized, and only the exact root is tried, with no plural variants.
					if (m.startsWith("addOn")) {
						proot = m.substring(5);
					} else if (m.startsWith("removeOn")) {
						proot = m.substring(8);
					} else if (m.startsWith("on")) {
						proot = m.substring(2);
					}
					if (proot!=null && proot.length()>0) {
						generateAutoReference(clazz, "addOn", proot, null, null, m);
						generateAutoReference(clazz, "removeOn", proot, null, null, m);
						generateAutoReference(clazz, "on", proot, null, null, m);
					}
				}
			}
		}
	}
	
	/**
	 * Reference the singular and plural forms of prefix+root+ending.
	 */	
	private void generateAutoReferences(DocClassOrInterface clazz, String prefix, String root, String ending, String methodName) {
		// Tries root, root+"s" and root+"es", so a singular root also reaches plural-named
		// methods.
		generateAutoReference(clazz, prefix, root, null, ending, methodName);
		generateAutoReference(clazz, prefix, root, "s", ending, methodName);
		generateAutoReference(clazz, prefix, root, "es", ending, methodName);		
	}
	
	/**
	 * Add a see reference to the visible method named prefix+root+plural+ending, unless it is this method.
	 */	
	private void generateAutoReference(DocClassOrInterface clazz, String prefix, String root, String plural, String ending, String methodName) {
		if (prefix !=null) arSb.append(prefix);
		arSb.append(root);
		if (plural !=null) arSb.append(plural);
		if (ending !=null) arSb.append(ending);
		String n = arSb.toString();
		// Skips the method itself, so a method never links to itself.
		if (!n.equals(methodName)) {
			DocMethodOrConstructor m = clazz.findMethod(n);
			if (m !=null) {
				if (m.isVisible()) {
					String lref = m.getHyperLinkString(QUAL_NAME);
					addSee(lref);
				}
			}
		}
		// Must run on every path so the shared buffer is empty for the next call.
		arSb.setLength(0);
	}

	/**
	 * Inherits text silently: only null fields are filled, parameters and exceptions are matched
	 * by name among those declared here, and no entries are added. See, image and user tags are
	 * not copied, and nothing is reported.
	 */
	void copyFrom(DocMethodOrConstructor m) {
		if (summary==null) summary = m.summary;
		if (description==null) description = m.description;
		if (deprecated==null) deprecated = m.deprecated;
		if (obsolete==null) obsolete = m.obsolete;
		
		// Unlike copyFromMethod, the return comment is copied whatever the return type.
		if (returnValue==null) returnValue = m.returnValue;
		if (precondition==null) precondition = m.precondition;
		if (postcondition==null) postcondition = m.postcondition;
		if (params !=null) {
			int size = params.size();
			for (int i=0; i<size; i++) {
				DocParameter p1 = (DocParameter)params.get(i);
				if (p1.summary!=null) continue;
				DocParameter p2 = m.findParameter(p1.name);
				if (p2 !=null) p1.summary = p2.summary;
			}
		}
		if (exceptions !=null) {
			int size = exceptions.size();
			for (int i=0; i<size; i++) {
				DocException e1 = (DocException)exceptions.get(i);
				if (e1.summary!=null) continue;
				DocException e2 = m.findException(e1.name);
				if (e2 !=null) e1.summary = e2.summary;
			}
		}
	}
	
	String addParagraph(String text, String addition, boolean wFront) {
		// With no text yet, the addition is returned without a <p> wrapper.
		if (text ==null) return addition;
		String s2 = "<p>"+addition+"</p>";
		if (wFront) return s2+text;
		else 		return text+s2;
	}
	
	protected void checkForWarnings() {
		super.checkForWarnings();
		// The base checks run even for invisible methods; only the checks below are skipped.
		if (!isVisible()) return;		
		// Any see reference (see-tag set somewhere) turns all warnings off; exception links below
		// are still resolved.
		boolean wSee = getSee() !=null;
		// Stops at the first of these two errors, so the exception, parameter and return checks
		// are skipped for an undocumented method.
		if (SkyDoc.wUndocumentedMethods && !wSee) {
			if (getComment()==null) {
				SkyDoc.addError(sourceFileName, definitionLine, getClassQualifiedName()+": Method has no formal comment.");
				return;
			}
			if (getSummary()==null) {
				SkyDoc.addError(sourceFileName, definitionLine, "Missing method description.");
				return;				
			}
		}
		// Exception links are resolved here even when their warnings are off; bit 4 of flags skips
		// only the warnings.
		if (exceptions !=null) {
			int size = exceptions.size();
			for (int i=0; i<size; i++) {
				DocException e = (DocException)exceptions.get(i);
				String name = e.getName();
				// The exception is linked to the documented class page when the name resolves.
				DocObject o = SkyDoc.findClassObject(this, name);
				if (o !=null) {
					e.setURL(o.getURL());
				}
				if (SkyDoc.wUndocumentedExceptions && !wSee && (flags &NOWARN_EXCEPTION)==0) {
					// Reported at the comment line, whereas missing-comment errors use the
					// definition line.
					if (e.getSummary()==null) SkyDoc.addError(sourceFileName, commentLine, "Exception "+name+" not documented.");
				}
			}
		}
		// Parameter
		if (SkyDoc.wUndocumentedParameter && !wSee) {
			if (params !=null && (flags &NOWARN_PARAM)==0) {
				int size = params.size();
				for (int i=0; i<size; i++) {
					DocParameter p = (DocParameter)params.get(i);
					if (p.getSummary()==null) SkyDoc.addError(sourceFileName, commentLine, "Parameter "+p.getName()+" not documented.");
				}
			}
		}
		// Return Value
		if (SkyDoc.wUndocumentedReturnValue && !wSee) {
			// Constructors with a null type and "void" methods never need a return comment.
			if (returnType !=null && (flags &NOWARN_RETURN)==0 && !returnType.equals("void") ) {
				if (returnValue ==null) SkyDoc.addError(sourceFileName, commentLine, "Return value not documented.");							
			}
		}
	}
	
	String getTemplateVariable(String name, boolean wIf, String[] args, String sourcefile, int line){
		// linkwithparam, nameWithParam, ...
		String s = null;
		// Example: linkId 7 gives "m7".
		if (name.equals("linkId")) 	s = "m"+getLinkId();
		else if (name.equals("returnType")) 			s = returnType;
		else if (name.equals("returnValue")) 		s = returnValue;
		else if (name.equals("precondition")) 		s = precondition;
		else if (name.equals("postcondition")) 		s = postcondition;
		else if (name.equals("parameters")) {
			// In wIf mode, "true" means the section exists and null means it does not; the final
			// line turns null into "".
			if (wIf) 	s = params !=null ? "true" : null;
			else			s = HTMLTableGenerator.generateObjectTable(params, args, HTMLTableGenerator.REMOVE_EMPTY, sourcefile, line);
		} else if (name.equals("exceptions")) {
			if (wIf) 	s = exceptions !=null ? "true" : null;			
			else			s = HTMLTableGenerator.generateObjectTable(exceptions, args, HTMLTableGenerator.REMOVE_EMPTY, sourcefile, line);
		} else if (name.equals("methodBody")) {
			if (wIf) 	s = "true";
			else			s = expandBody("methodbody", args, sourcefile, line);
		} else if (name.equals("nameWithParameter")) {
			if (wIf) 	s = "true";
			else			s = getNameWithParameter();										
		} else if (name.equals("linkWithParameter")) {
			if (wIf) 	s = "true";
			else			s = getHyperLinkStringWithParameter();											
		} else 
			return super.getTemplateVariable(name, wIf, args, sourcefile, line);
		// Names handled here never yield null, but the base class result is returned unchanged.
		return s !=null ? s : "";
	}
	
}
