package com.selvivia.tools.skydoc;

import com.selvivia.framework.util.StringUtil;

/**
 * Member field definition.
 */
class ASTField extends ASTFieldOrParameter {

	/**
	 * Constructor.
	 */
	ASTField(int id)
	{
		super(id);
	}
	/**
	 * Constructor.
	 */
	ASTField(JavaParser p, int id)
	{
		super(p, id);
	}
	/**
	 * Dumps the node to a string buffer.
	 */
	void dumpSelf(StringBuffer buf, String indent)
	{
		String	default_value;

		// The declaration comes first; an optional initializer follows, then the closing
		// semicolon.
		buf.append(toString(indent));
		if((modifier & 5) == 5 || parent instanceof ASTInterface) {
			// A default value is written only for static final fields, which every interface field
			// is, and when the type has a default.
			default_value = getDefaultValue(type);
			if(default_value != null)
				StringUtil.append(buf, " = ", default_value);
		}
		StringUtil.appendLine(buf, ";");
	}
	/**
	 * Entry point for parsetrees accept of visitor.
	 * Dispatches to the correct visit() method.
	 */
	Object jjtAccept(JavaParserVisitor visitor, Object data)
	{
		return visitor.visit(this, data);
	}
}
