package com.selvivia.tools.skydoc;

/**
 * One index line: the documented element and the text shown for it.
 */
class IndexEntry {
	
	/** The documented element the entry refers to. */
	DocObject doc;
		
	/** The description that appears in the index. */
	String description;
	
}
