package com.selvivia.framework.core.common;

import com.selvivia.framework.resource.Resource;
import com.selvivia.framework.resource.ResourceUtil;

import java.util.Locale;

/**
 * Holds a name and a single description for all locales. The Locale arguments of the getters and
 * setters are ignored.
 */
public class DescriptionObjectImpl implements DescriptionObject, Copyable, Cloneable {
    public static final String RESOURCE_KEY_DESCRIPTION = "description";

    private String name;
    private String description;

    public DescriptionObjectImpl() {
    }

    public DescriptionObjectImpl(String name) {
        this.name = name;
    }

    public DescriptionObjectImpl(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /**
     * Copying from itself returns early. The cast requires the source to be a DescriptionObjectImpl.
     */
    public void copyFrom(Object o, int copyType) throws CloneNotSupportedException {
        if (o == this) {
            return;
        }
        DescriptionObjectImpl other = (DescriptionObjectImpl)o;

        name = other.name;
        description = other.description;
    }

    /**
     * A copy that holds copies of the contained objects (COPY_DEEP).
     */
    public Object clone() throws CloneNotSupportedException {
        DescriptionObjectImpl copy = (DescriptionObjectImpl)super.clone();
        copy.copyFrom(this, COPY_DEEP);
        return copy;
    }

    public void loadFromResource(Resource resource, String prefix) {
        String resKey;
        // The key is "description" without a prefix, or "grid.description" for prefix "grid".
        if (prefix == null) {
            resKey = RESOURCE_KEY_DESCRIPTION;
        }
        else {
            resKey = prefix + "." + RESOURCE_KEY_DESCRIPTION;
        }
        setDescription(ResourceUtil.getOptionalString(resource, resKey));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription(Locale locale) {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescription(Locale locale, String description) {
        this.description = description;
    }

    public String getDisplayText() {
        return getName();
    }

    public String getDisplayText(Locale locale) {
        return getName();
    }

    public String getDescriptionText() {
        return getDescription();
    }

    public String getDescriptionText(Locale locale) {
        return getDescription(locale);
    }
}
