package com.selvivia.tools.skydoc;

/**
   Method object.
*/

class DocMethod extends DocMethodOrConstructor
{
	// Constructor
	DocMethod(String name, DocObject parent)
	{
		// The parent must not be null; the method registers with it after base construction.
		super (name, parent);

		// Add this method to the parent
		parent.addMethod(this);
	}

}
