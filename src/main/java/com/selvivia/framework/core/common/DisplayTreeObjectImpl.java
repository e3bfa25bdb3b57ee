/*
 * Adds a leaf flag to DisplayObjectImpl that copyFrom carries over after the inherited fields. The
 * flag starts false and changes only through setLeaf or copying.
 */
package com.selvivia.framework.core.common;

public class DisplayTreeObjectImpl extends DisplayObjectImpl
                                   implements DisplayTreeObject {
    private boolean leaf;

    public void copyFrom(Object o, int copyType) throws CloneNotSupportedException {
        if (o == this) return;
        super.copyFrom(o, copyType);
        DisplayTreeObjectImpl other = (DisplayTreeObjectImpl)o;

        leaf = other.leaf;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }
}
