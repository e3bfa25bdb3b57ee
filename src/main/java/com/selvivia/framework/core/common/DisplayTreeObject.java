/*
 * Declares a display object that carries a settable leaf flag.
 */
package com.selvivia.framework.core.common;

public interface DisplayTreeObject extends DisplayObject {
    public boolean isLeaf();
    public void setLeaf(boolean leaf);
}
