package com.selvivia.tools.skydoc;

/**
 * Template entry extension. The first row (heading row) uses a different HTML
 * code fragment than the other rows.
 */
class TemplateEntryExtension {
	// The first column in the heading row.
	String head;
	/**
	 * Each column is wrapped in begin/end HTML; header names fill the heading row only.
	 */
	String headerCol1Begin;	
	String headerCol1Name;	
	String headerCol1End;	
	String headerCol2Begin;
	String headerCol2Name;
	String headerCol2End;
	String valueCol1Begin;	
	String valueCol1End;	
	String valueCol2Begin;
	String valueCol2End;
}
