package com.selvivia.framework.resource;

/**
 * EmptyResource implements an empty resource.
 */
public class EmptyResource extends AbstractResource {

/**
 * constructor
 * @param resourceName name of resource
 * @param component component the resource belongs to
 */
public EmptyResource(String resourceName, ResourceComponent component) {
	super(resourceName, component);
}

/**
 * Always null, so getObject defers to the parent chain and throws if nothing is found there.
 */
protected Object handleGetObject(String resourceItemName) {
	return null;
}

public boolean isCacheEnabled() {
	return false;
}

public void setCacheEnabled(boolean enable) {
	throw new UnsupportedOperationException("Method 'setCacheEnabled ()'" + " must not be called on 'EmptyResource'.");
}

public void addResourceItem(ResourceItem item) {
	// Items can never be added; only the parent chain supplies values.
	throw new UnsupportedOperationException("Method 'addResourceItem ()' must not be called on 'EmptyResource'.");
}

public boolean isPreloadEnabled() {
	return false;
}

/**
 * Ignored silently, unlike setCacheEnabled, which throws.
 */
public void setPreloadEnabled(boolean enable) {}
}
