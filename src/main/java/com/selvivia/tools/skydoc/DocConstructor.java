package com.selvivia.tools.skydoc;

/**
 *  Constructor documentation objects.
 *
 */
class DocConstructor extends DocMethodOrConstructor
{
  //========
  // Routines
  //========
  
  DocConstructor (String name, DocObject parent)
    {
	super (name, parent);
	// Registers itself with its parent as it is constructed.
	parent.addConstructor (this);
    }
} // class DocConstructor
