package com.selvivia.tools.skydoc;

/**
 * Template entry. This is a class required to store templates.
 */
class TemplateEntry {
	/**
	 * Plain data holder; fileName and startLineNr locate errors in the template source.
	 */
	String templateStr;	// Template string.
	String fileName;		// Source template file name.
	int startLineNr;		// Source template file line number.
	TemplateEntryExtension extension;	// Associated table extension.
}
