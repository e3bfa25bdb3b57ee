package com.selvivia.framework.resource;

/**
 * A ResourceGroup is a convenience class. It wraps access to a Resource by
 * prefixing a group name to the key before accessing the underlying resource.
 * Using a ResourceGroup enables a more concise access to related resources.
 * 
 */
public class ResourceGroup {

    /** The underlying resource. */
    private Resource resource;

    /** The group name. */
    private String group;

    public ResourceGroup(Resource resource, String group) {
        this.resource = resource;
        this.group = group;
    }

    public Object getObject(String resourceItemName) {
        return resource.getObject(determineFullName(resourceItemName));
    }

    /**
     * Declared to return Object, although the value comes from Resource.getString.
     */
    public Object getString(String resourceItemName) {
        return resource.getString(determineFullName(resourceItemName));
    }

    /**
     * Example: group "dialog" and name "title" give "dialog.title". A null group leaves the name
     * unchanged.
     */
    private String determineFullName(String resourceItemName) {
        if (group != null) {
            resourceItemName = new StringBuffer().append(group).append(".").append(resourceItemName).toString();
        }
        return resourceItemName;
    }

}
