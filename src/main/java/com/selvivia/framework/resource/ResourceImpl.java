/*
 * Resource whose item lookup returns the found item's object and which keeps a preload flag; item
 * storage and lookup are inherited from AbstractResource.
 */
package com.selvivia.framework.resource;

public class ResourceImpl extends AbstractResource {

    // [member variables] ======================================================

    /** Should resource items be preloaded when initializing the resource? */
    private boolean preload;

    // [constructors] ==========================================================

    public ResourceImpl(String resourceName, ResourceComponent component) {
        super(resourceName, component);
    }

    // [Resource implementation] ===============================================

    protected Object handleGetObject(String resourceItemName) throws IllegalArgumentException {
        if (resourceItemName == null) {
            throw new IllegalArgumentException("Resource item name must not be null.");
        }

        // A missing item gives null here rather than an exception, so callers of handleGetObject
        // must check for null.
        ResourceItem resourceItem = getResourceItem(resourceItemName);

        if (resourceItem == null) {
            return null;
        }

        return resourceItem.getObject();
    }

    /**
     * False until setPreloadEnabled is called with true, since the field starts at the boolean
     * default.
     */
    public boolean isPreloadEnabled() {
        return preload;
    }

    public void setPreloadEnabled(boolean enable) {
        this.preload = enable;
    }

}
