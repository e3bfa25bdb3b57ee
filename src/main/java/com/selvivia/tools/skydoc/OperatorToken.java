package com.selvivia.tools.skydoc;

/** An OperatorToken stores a token that has an alternative operator name. */
class OperatorToken {

	String str;
	int unaryId;
	int binaryId;
	boolean identifier;
	
	/**
	 * Only stores the given values. Neither the token text nor the ids are checked.
	 */
	public OperatorToken(String str, int unaryId, int binaryId, boolean identifier) {
		this.str = str;
		this.unaryId = unaryId;
		this.binaryId = binaryId;
		this.identifier = identifier;
	}
	
}
