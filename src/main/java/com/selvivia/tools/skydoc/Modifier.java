/*
 * Defines modifier flags as distinct single bits, so a set of modifiers fits in one int, and turns
 * such a set into source-style keyword text.
 */
package com.selvivia.tools.skydoc;

class Modifier {

	static final int STATIC = 0x0001;
	static final int ABSTRACT = 0x0002;
	static final int FINAL = 0x0004;
	/** Visilibity is PUBLIC if none of PROTECTED or PRIVATE are set. */
	static final int PUBLIC = 0x0008;
	static final int PROTECTED = 0x0010;
	static final int PRIVATE = 0x0020;
	static final int NATIVE = 0x0040;
	static final int SYNCHRONIZED = 0x0080;
	static final int TRANSIENT = 0x0100;
	static final int VOLATILE = 0x0200;
	static final int MULTICAST = 0x0400;

	static StringBuffer toStringBuffer(int modifierFlags) {
		// Zero yields null rather than an empty buffer, so callers must handle null.
		if (modifierFlags == 0)
			return null;
		StringBuffer data = new StringBuffer();
		// Keywords come out in this fixed order whatever order the bits were set, each followed by
		// a space: PUBLIC|STATIC, 0x0009, gives "public static ".
		if ((modifierFlags & PUBLIC) != 0)
			data.append("public ");
		if ((modifierFlags & PROTECTED) != 0)
			data.append("protected ");
		if ((modifierFlags & PRIVATE) != 0)
			data.append("private ");
		if ((modifierFlags & STATIC) != 0)
			data.append("static ");
		if ((modifierFlags & ABSTRACT) != 0)
			data.append("abstract ");
		if ((modifierFlags & FINAL) != 0)
			data.append("final ");
		if ((modifierFlags & NATIVE) != 0)
			data.append("native ");
		if ((modifierFlags & SYNCHRONIZED) != 0)
			data.append("synchronized ");
		if ((modifierFlags & TRANSIENT) != 0)
			data.append("transient ");
		if ((modifierFlags & VOLATILE) != 0)
			data.append("volatile ");
		if ((modifierFlags & MULTICAST) != 0)
			data.append("multicast ");
		return data;
	}

}
