/*
 * Declares an object with a name, a description and display text, each readable with or without a
 * Locale, that can be cloned, serialized and shown through Displayable.
 */
package com.selvivia.framework.core.common;

import java.io.Serializable;
import java.util.Locale;

public interface DescriptionObject extends Displayable, Serializable {
    public Object clone() throws CloneNotSupportedException;

    public String getName();
    public void setName(String name);

    public String getDescription();
    public String getDescription(Locale locale);
    public void setDescription(String description);
    public void setDescription(Locale locale, String description);

    public String getDisplayText();
    public String getDisplayText(Locale locale);
    public String getDescriptionText();
    public String getDescriptionText(Locale locale);
}
