package com.selvivia.tools.skydoc;

/**
* Documentation corresponding to a parameter in a class or method
*/
class DocParameter extends DocBase
{
	/// Modifiers
	int     modifier;
	/// Type of parameter
	String  type;
	/// Parent object (class, interface, ...)
	DocObject parent;

	/**
	* Create a parameter object
	*
	* @param  parameterName  Name of the parameter
	* @param  parent Parent object in which this parameter is defined
	*/
	DocParameter(String parameterName, DocObject parent)
	{
		super(parameterName);
		this.parent = parent;
		// Registers itself with the parent right away, so parent must not be null. Modifier and
		// type set later are still seen through this object.
		parent.addParameter(this);
	}

	/**
	* Set the modifier of this parameter
	*
	* @param  mod  One or several ORed modifier values
	* @see             Modifier
	*/
	void setModifier(int mod)
	{
		this.modifier = mod;
	}

	/**
	* Returns the modifier(s) of this parameter
	*
	* @return Modifiers (0 if none)
	*/
	int getModifier()
	{
		return modifier;
	}

	/**
	* Set the type of this parameter
	* @param t  Type or null if none
	*/
	void setType(String t)
	{
		this.type = t;
	}

	/**
	* Returns the type of this parameter
	*
	* @return Type of the parameter
	*/
	String getType()
	{
		return type;
	}

	/**
	* Get a string which declares this parameter (such as
	* "final long ms")
	*/
	String getDeclaration()
	{
		StringBuffer buf = new StringBuffer();
		StringBuffer b2;

		b2 = Modifier.toStringBuffer(modifier);
		if (b2 != null)
			buf.append(b2);
		// Without a type, both the type and its trailing space are left out, giving modifiers and
		// name only. Nothing is inserted after the modifiers here.
		String s = convertHyperLinks(getType(), parent, false);
		if (s != null)
		{
			buf.append(s);
			buf.append(' ');
		}
		buf.append(getName());
		return buf.toString();
	}
}
