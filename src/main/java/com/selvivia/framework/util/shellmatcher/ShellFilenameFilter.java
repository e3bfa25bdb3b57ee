package com.selvivia.framework.util.shellmatcher;

import java.io.File;
import java.io.FilenameFilter;

/**
 * <code>ShellFilenameFilter</code> implements the {@link java.io.FilenameFilter} interface
 * for matching filenames.
 */
public class ShellFilenameFilter implements FilenameFilter {

	/**
	 * One matcher per filter, so setPattern and setIgnoreCase affect all later accept calls.
	 */
	private ShellMatcher sm = new ShellMatcher();

	/**
	 * Creates the ShellFilenameFilter object
	 */
	public ShellFilenameFilter() {
	}

	/**
	 * Creates the ShellFilenameFilter object
	 * 
	 * @param pattern
	 *            the pattern to match to
	 */
	public ShellFilenameFilter(String pattern) {
		this();
		setPattern(pattern);
	}

	/**
	 * Sets the pattern attribute of the ShellFilenameFilter object
	 * 
	 * @param pattern
	 *            The new pattern value
	 */
	public void setPattern(String pattern) {
		sm.setPattern(pattern);
	}

	/**
	 * If called with ignoreCase true, the pattern will match lowercase or uppercase characters to the filename
	 * 
	 * @param ignoreCase
	 *            The new ignoreCase value
	 */
	public void setIgnoreCase(boolean ignoreCase) {
		sm.setIgnoreCase(ignoreCase);
	}

	/**
	 * @return true if matching of filename to pattern was successful
	 * @param dir
	 *            the directory in which to search for files
	 * @param name
	 *            the name of the file matching the pattern
	 */
	public boolean accept(File dir, String name) {
		// Only the name is matched; dir is ignored, so the result is the same in every directory.
		return sm.match(name);
	}
}
