/*
 * Declares text for showing an object, optionally for a given Locale.
 */
package com.selvivia.framework.core.common;

import java.util.Locale;

public interface Displayable {
    public String getDisplayText();

    public String getDisplayText(Locale locale);
}
