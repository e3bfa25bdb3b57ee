package com.selvivia.framework.util.shellmatcher;

/**
 * <code>ShellMatcher</code> matches strings against a shell pattern: <code>*</code> stands for
 * any characters, <code>?</code> for one character and <code>[...]</code> for one of the listed
 * characters or ranges (<code>[a-z]</code>); a leading <code>!</code> or <code>^</code> in the
 * brackets negates the list.
 */
public class ShellMatcher {

	private String pattern = "*";

	private boolean ignoreCase;

	/**
	 * Sets the pattern for later match calls.
	 * 
	 * @param pattern
	 *            the shell pattern
	 * @throws ShellMatcherException
	 *             if a bracket expression is not closed
	 */
	public void setPattern(String pattern) {
		for (int i = pattern.indexOf('['); i != -1; i = pattern.indexOf('[', i + 1)) {
			i = pattern.indexOf(']', i + 2);
			if (i == -1)
				throw new ShellMatcherException("Missing ']' in pattern " + pattern);
		}
		this.pattern = pattern;
	}

	public void setIgnoreCase(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	/**
	 * @return true if the whole string matches the pattern
	 */
	public boolean match(String s) {
		return match(s, 0, 0);
	}

	private boolean match(String s, int si, int pi) {
		while (pi < pattern.length()) {
			char p = pattern.charAt(pi);
			if (p == '*') {
				for (int i = si; i <= s.length(); i++) {
					if (match(s, i, pi + 1))
						return true;
				}
				return false;
			}
			if (si >= s.length())
				return false;
			char c = s.charAt(si);
			if (p == '[') {
				int end = pattern.indexOf(']', pi + 2);
				if (!matchList(c, pi + 1, end))
					return false;
				pi = end + 1;
			}
			else {
				if (p != '?' && !same(p, c))
					return false;
				pi++;
			}
			si++;
		}
		return si == s.length();
	}

	/**
	 * @return whether c is in the list of the pattern from start up to end (the ']')
	 */
	private boolean matchList(char c, int start, int end) {
		boolean negate = pattern.charAt(start) == '!' || pattern.charAt(start) == '^';
		if (negate && start + 1 < end)
			start++;
		else
			negate = false;
		for (int i = start; i < end; i++) {
			char from = pattern.charAt(i);
			char to = from;
			if (i + 2 < end && pattern.charAt(i + 1) == '-') {
				to = pattern.charAt(i + 2);
				i += 2;
			}
			if ((c >= from && c <= to) || (ignoreCase
					&& ((Character.toLowerCase(c) >= from && Character.toLowerCase(c) <= to)
					|| (Character.toUpperCase(c) >= from && Character.toUpperCase(c) <= to))))
				return !negate;
		}
		return negate;
	}

	private boolean same(char p, char c) {
		return p == c || (ignoreCase && Character.toLowerCase(p) == Character.toLowerCase(c));
	}
}
