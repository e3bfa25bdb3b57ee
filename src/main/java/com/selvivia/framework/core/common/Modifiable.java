/*
 * Declares a modified flag that can be queried, set and cleared.
 */
package com.selvivia.framework.core.common;

public interface Modifiable {
    public boolean isModified();
    public void setModified(boolean isModified);
    public void setModified();
    public void clearModified();
}
