/*
 * Checked failure raised by the compilers and by CompilerManager, carrying only a message.
 */
package com.selvivia.framework.compiler;

public class CompilerException extends Exception {
	public CompilerException(String message) {
		super(message);
	}
}
