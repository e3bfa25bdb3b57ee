package com.selvivia.framework.resource;

import org.w3c.dom.Element;

/**
 * Represents the abstraction layer for different types of resource items.
 * <p>
 * An abstract resource item encapsulates a resource specific strategy
 * for generating its object (e.g. with or without caching) and the
 * implementation of a resource item specific serialization.
 */
public abstract class AbstractResourceItem implements ResourceItem {
	
	/** the name of this resource item */
	protected String name;
	
	/** associated component */
	protected ResourceComponent component;
	
	/**
	 * Dotted group path; when set, it prefixes the item name.
	 */
	protected String group;
	
	protected boolean denyPreload = false;
	
	protected Object preloadedObject;
	
	
	protected AbstractResourceItem() {
		
	}
	/**
	 * creates a new ResourceItem from the given DOM-Node.
	 * This class must be instatiated by reflection, because its concrete type cannot
	 * be determined reliably at compile time.
	 * @param resourceItemNode XML representation of the ResourceItem.
	 * @return The new ResourceItem.
	 * @throws ResourceException if the XML element can not be converted to a ResourceItem.
	 */
	protected static ResourceItem createResourceItem(Element resourceItemNode, ResourceComponent comp, String group, boolean preload) throws ResourceException {
		// DOM returns "" for a missing attribute, so an item without "type" is treated as
		// text/plain.
		String mimeType = resourceItemNode.getAttribute("type");
		if (mimeType == null || mimeType.length() == 0) {
			mimeType = "text/plain";
		}
		
		ResourceItem resourceItem = null;
		
		try {
			// The class is chosen by MIME type and created through newInstance, so it needs an
			// accessible no-argument constructor.
			Class resourceItemClass = ResourceItemTypeManager.determineResourceItemClass(mimeType);
			resourceItem = (ResourceItem)resourceItemClass.newInstance();
			// The group is set before initializeFromDOM, so the name is already group-qualified
			// while the item initializes.
			resourceItem.setGroup(group);
			resourceItem.initializeFromDOM(comp, resourceItemNode);
			// Loads eagerly only when the resource enables preloading and the item does not deny
			// it.
			if (preload && !resourceItem.isPreloadDenied()) {
				resourceItem.loadObject();
			}
			
		} catch (IllegalAccessException e) {
			throw new ResourceException("Access failed to the resource class for mime-type '" + mimeType + "'.", e);
		} catch (InstantiationException e) {
			throw new ResourceException("Resource class for mime-type '" + mimeType + "' can not instantiated.", e);
		} catch (InvalidValueException e) {
			String message = "The resource item could not be loaded. The value is invalid. "
				+ "(mime-type: '" + mimeType + "')";
			throw new ResourceException(message, e);
		}
		
		// getObject is called even without preloading, and an item whose object is null is
		// rejected.
		if (resourceItem.getObject() == null) {
			String message = "The resource item could not be loaded. XML structure is invalid. " + "(mime-type: '" + mimeType + "')";
			throw new ResourceException(message);
		}
		
		return resourceItem;
	}
	
	/* (non-Javadoc)
	* @see com.selvivia.framework.resource.ResourceItem#getName()
	*/
	public String getName() {
		// Example: group "a.b" and name "title" give "a.b.title".
		if (group == null) {
			return name;
		} else {
			return group + "." + name;
		}
	}
	
	public void setGroup(String group) {
		this.group = group;
	}
	
	public String getGroup() {
		return group;
	}
	
	/* (non-Javadoc)
	 * @see com.selvivia.framework.resource.ResourceItem#isPreloadDenied()
	 */
	public boolean isPreloadDenied() {
		return denyPreload;
	}
	
	/* (non-Javadoc)
	 * @see com.selvivia.framework.resource.ResourceItem#initializeFromDOM ( org.w3c.dom.Element )
	 */
	public void initializeFromDOM(ResourceComponent comp, Element source) throws InvalidValueException {
		this.component = comp;
		// A missing "name" attribute yields "", not null.
		name = source.getAttribute("name");
		// TODO Escape all invalid characters from name (/|:?<>!"§$% and so on)
		denyPreload = Boolean.valueOf(source.getAttribute("denypreload")).booleanValue();
	}
	
	/**
	 * Loads the object of this item and keeps it as preloaded object.
	 */
	public void loadObject() {
		// default implementation, children may override...
		preloadedObject = getObject();
	}
}
