/*
 * Extends DescriptionObject with a display name that can be read and set with or without a Locale.
 */
package com.selvivia.framework.core.common;

import java.util.Locale;

public interface DisplayObject extends DescriptionObject {
    public String getDisplayName();
    public String getDisplayName(Locale locale);
    public void setDisplayName(String displayName);
    public void setDisplayName(Locale locale, String displayName);
}
