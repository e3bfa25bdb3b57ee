package com.selvivia.tools.skydoc;

/**
 *  Exception documentation objects.
 *
 */
class DocException extends DocBase
{
  //========
  // Routines
  //========
  
  DocException (String name)
    {
	// Holds only a name; it is not attached to any parent.
	super (name);
    }
} // class DocException
