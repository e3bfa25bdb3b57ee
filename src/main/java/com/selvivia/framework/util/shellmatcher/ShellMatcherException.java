/*
 * Unchecked exception carrying a message, which only same-package code can construct.
 */
package com.selvivia.framework.util.shellmatcher;

public class ShellMatcherException extends RuntimeException {

	ShellMatcherException(String msg) {
		super(msg);
	}
}
