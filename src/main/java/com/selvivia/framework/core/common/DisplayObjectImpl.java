/*
 * Adds one display name to DescriptionObjectImpl. The display name is copied along with the base
 * fields, loaded from a Resource under a prefixed key, and used as display text, with the name as
 * the fallback when it is unset. Locale arguments are accepted but ignored, so all locales share
 * one value.
 */
package com.selvivia.framework.core.common;

import com.selvivia.framework.resource.Resource;
import com.selvivia.framework.resource.ResourceUtil;

import java.util.Locale;

public class DisplayObjectImpl extends DescriptionObjectImpl
                                implements DisplayObject {
    public static final String RESOURCE_KEY_DISPLAYNAME = "displayname";

    private String displayName;

    public DisplayObjectImpl() {
    }

    public DisplayObjectImpl(String name) {
        super(name);
    }

    public DisplayObjectImpl(String name, String displayName, String description) {
        super(name, description);
        this.displayName = displayName;
    }

    public void copyFrom(Object o, int copyType) throws CloneNotSupportedException {
        // Copying onto itself does nothing; the cast below throws ClassCastException if o is not a
        // DisplayObjectImpl.
        if (o == this) {
            return;
        }
        super.copyFrom(o, copyType);
        DisplayObjectImpl other = (DisplayObjectImpl)o;

        displayName = other.displayName;
    }

    public void loadFromResource(Resource resource, String prefix) {
        super.loadFromResource(resource, prefix);
        String resKey;
        // A null prefix gives the key "displayname", and prefix "menu" gives "menu.displayname".
        // Whatever the lookup returns, null included, replaces the current display name.
        if (prefix == null) {
            resKey = RESOURCE_KEY_DISPLAYNAME;
        }
        else {
            resKey = prefix + "." + RESOURCE_KEY_DISPLAYNAME;
        }
        setDisplayName(ResourceUtil.getOptionalString(resource, resKey));
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The locale is ignored, so this returns the same value as the no-argument getter.
     */
    public String getDisplayName(Locale locale) {
        return displayName;
    }

    public void setDisplayName(String newDisplayName) {
        this.displayName = newDisplayName;
    }

    public void setDisplayName(Locale locale, String newDisplayName) {
        this.displayName = newDisplayName;
    }

    /**
     * Falls back to the name, so name "city" with no display name yields "city".
     */
    public String getDisplayText() {
        String dn = getDisplayName();
        return dn != null ? dn : getName();
    }

    public String getDisplayText(Locale locale) {
        String dn = getDisplayName(locale);
        return dn != null ? dn : getName();
    }
}
