/*
 * Integer constants 1 to 5 named for kinds of list element content. No constant uses zero.
 */
package com.selvivia.framework.core.common;

public interface ListElementTypes {
    public static final int NAMES = 1;
    public static final int QUALIFIED_NAMES = 2;

    public static final int NAMES_AND_DESCRIPTIONS = 3;
    public static final int TREE_INFO = 4;
    public static final int COMPLETE = 5;
}
