package com.selvivia.framework.util.shellmatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <code>MultiMatcher</code> is a pattern matcher which uses more then one
 * patterns to match objects - even complex objects.
 */
public class MultiMatcher implements Serializable {

	/**
	 * Holds MultiPattern objects only; match casts every element.
	 */
	private List patterns = new ArrayList();
	/**
	 * False means AND: every pattern must match.
	 */
	private boolean orRelation = false;
	
	/**
	 * Creates the MultiMatcher object
	 */
	public MultiMatcher() {
	}

	/**
	 * add a pattern
	 * @param attributeName the name of the attribute
	 * @param attributeValue the value as object, but must be comparable
	 */
	public void addPattern(String attributeName, Object attributeValue) {
		MultiPattern pattern = new MultiPattern(attributeName, attributeValue);
		addPattern(pattern);
	}

	/**
	 * add a pattern
	 * @param pattern an instance of multi pattern
	 */
	public void addPattern(MultiPattern pattern) {
		patterns.add(pattern);
	}
	
	/**
	 * @return true if more then one pattern should be matched in an OR
	 * condition so that one of them should be true for a match
	 */
	public boolean isOrRelation() {
		return orRelation;
	}
	
	/**
	 * @param orRelation true if more then one pattern should be matched 
	 * in an OR condition so that one of them should be true for a match
	 */
	public void setOrRelation(boolean orRelation) {
		this.orRelation = orRelation;
	}
	
	/**
	 * Matches the object against all patterns, combined by AND or OR
	 * depending on the relation setting.
	 */
	public boolean match(Object o) {
		// With no patterns, AND mode returns true and OR mode returns false.
		int n = patterns.size();
		
		for (int i = 0; i < n; i++) {
			MultiPattern pattern = (MultiPattern) patterns.get(i);
			boolean result = pattern.match(o);
			// Stops at the first deciding result, so later patterns are not evaluated.
			if (orRelation) {
				if (result) {
					return true;
				}
			} else {
				if (!result) {
					return false;
				}
			}
		}
		if (orRelation) {
			return false;
		}
		return true;
	}
}
