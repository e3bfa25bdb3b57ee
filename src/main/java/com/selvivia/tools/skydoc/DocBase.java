package com.selvivia.tools.skydoc;

// for all objects

class DocBase implements Comparable
{
	String name;
	String url;
	String summary;

	DocBase(String name)		{ this.name = name; }
	void setName(String name)	{ this.name = name; }
	String getName()			{ return name; }
	String getURL()				{ return url; }

	void setURL(String URL) 
	{
		// Callers pass another object's getURL(), which is already lower-cased and prefixed with
		// the root directory, so it is taken as it is.
		url = URL; 
	}	
	
	void setSummary(String summary)		{ this.summary = summary; }
	String getSummary()					{ return summary; }

	String getDescription()				{ return null; }
	int getModifier()					{ return 0; }
	boolean isVisible() 				{ return true; }
	boolean isEmpty()   				{ return false; }

	public boolean equals(DocBase db)
	{ 
		return db != null ? name.equals(db.name) : false;
	}

    // implements Comparable

	public int compareTo(Object element)
	{
		DocBase db = (DocBase)element; 
		return getName().compareTo(db.getName()); 
	}

	String getHyperLinkString(int qualNameType)
	{
		String url = getURL();
		String name = getName();

		// Objects without a URL are shown as plain names instead of anchors.
		if(url == null) 
			return name;

		StringBuffer b = new StringBuffer();

		b.append("<a href=\""); 
		b.append(url); 
		b.append("\">"); 
		b.append(name); 
		b.append("</a>"); 

		return b.toString();
	}

	static String convertHyperLinks(String str, DocObject baseObj, boolean isDeclarationFile)
	{
		// Only the leading qualified identifier is linked, and only if it resolves to a visible
		// object. Otherwise str comes back unchanged, including null.
		if((SkyDoc.autoDeclarationReference || isDeclarationFile) && str != null)
		{
			SDStringParser parser = new SDStringParser(str);

			String id = parser.getQualifiedIdentifier();

			if(id != null)
			{		
				DocObject docObj = SkyDoc.findClassObject(baseObj, id);

				if(docObj != null && docObj.isVisible())
				{
					String sub = docObj.getHyperLinkString(DocObject.QUAL_NAME);

					if(sub != null)
					{
						StringBuffer b = new StringBuffer(sub);

						// The text after the parsed identifier is appended unchanged after the
						// link.
						String str2 = parser.substring(parser.getPos());

						b.append(str2);
						str = b.toString();
					}
				}			
			}
		}

		return str;
	}		
	
	String getTemplateVariable(String variable, boolean condition, String arg[], String fileName, int lineNr)
	{		
		String value = null;

		if(variable.equals("name"))						// object name - {name}
			value = getName();
		else if(variable.equals("URL"))					// URL of object's document file - {URL}
			value = getURL();
		else if(variable.equals("link"))				// object URL reference - {link}, this includes the URL and name of the object.
		{												// if the object is undocumented, i.e. no URL, then this is string name of the object. 
			// In condition mode the result is "true" when a URL exists, otherwise null, which
			// becomes "".
			if(condition)
				value = getURL() != null ? "true" : null;	
			else
				value = getHyperLinkString(DocObject.QUAL_NAME);
		}
		else if(variable.equals("summary"))				// object summary - {summary}
			value = getSummary();
		else if(variable.equals("summaryAndStatus"))	// object summary - {summaryAndStatus}
		{
			value = getSummary();
		}
		else   
			return null;

		// Known variables always yield a non-null string. The null returned above for unknown
		// names lets subclasses tell "not handled" from "empty".
		return value != null ? value : "";
	}	
}
