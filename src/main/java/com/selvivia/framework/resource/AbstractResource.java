/*
 * A resource holds named items in a map, a list of imported resources and a parent resource for
 * the next more general locale. The constructor derives the parent locale by dropping the variant,
 * or else the country, and fetches the parent through ComponentManager. getObject asks the
 * subclass first, then walks the parent chain, and throws MissingResourceException when nothing is
 * found. getKeys merges the keys of the parent, the own items and the imports. getResourceItem
 * searches the own items and then the imports, caching any imported item it finds.
 */
package com.selvivia.framework.resource;

import com.selvivia.framework.util.iterator.EmptyIterator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

/**
 * The abstract class AbstractResource represents a resource associated with a
 * component.
 */
public abstract class AbstractResource implements Resource {

/** name of this resource */
private String resourceName;

/** HashMap with alle resource items */
private Map resourceItems;

/**
 * Imported resources in insertion order, without duplicates as judged by equals. It stays null
 * until the first import.
 */
private ArrayList resourceImports;

/** parent resource */
protected Resource parent;

/** component which this resource belongs to */
protected ResourceComponent component;

/**
 * constructor
 * @param resourceName name of resource
 * @param component component the resource belongs to
 */
public AbstractResource(String resourceName, ResourceComponent component) {
	this.resourceName = resourceName;
	this.component = component;
	Locale loc = component.getLocale();

	if (loc != null) {
		String variant = loc.getVariant();
		String country = loc.getCountry();
		String language = loc.getLanguage();

		Locale parentLocale = null;

		// Example: de_DE_X gets parent de_DE, de_DE gets de, and de gets a null locale. A resource
		// whose component has a null locale skips this block and has no parent, which ends the
		// chain.
		if (!variant.equals("")) {
			parentLocale = new Locale(language, country, "");
		} else {
			if (!country.equals("")) {
				parentLocale = new Locale(language, "", "");
			} else {
				if (!language.equals("")) {
					parentLocale = null;
				}
			}
		}

		// Runs during construction, so the parent resource is looked up or created eagerly, before
		// this resource has any items.
		parent = ComponentManager.getResourceInternal(component.getName(), resourceName, parentLocale);
	}
}

public String getString(String resourceItemName) {
	return getString(resourceItemName, null);
}

public String getString(String resourceItemName, Object[] arguments) {
	Object o = getObject(resourceItemName);

	if (o == null) {
		return null;
	} else {
		String s = o.toString();

		if (arguments == null) {
			return s;
		} else {
			// With arguments, the text is treated as a MessageFormat pattern, so {0}-style
			// placeholders are filled and single quotes act as escapes.
			return MessageFormat.format(s, arguments);
		}
	}
}

/**
 * Add a new resource item. The key of the item must be a unique for all items in the resource.
 */
public void addResourceItem(ResourceItem item) {
	if (resourceItems == null) {
		resourceItems = new HashMap();
	}


	// The map is created lazily, and a later item with the same name replaces the earlier one.
	resourceItems.put(item.getName(), item);
}

public void addImport(Resource importedResource) {
	if (resourceImports == null) {
		resourceImports = new ArrayList();
	}

	if (!resourceImports.contains(importedResource)) {
		resourceImports.add(importedResource);
	}
}

/*
* (non-Javadoc)
* @see com.selvivia.framework.resource.Resource#getObject(java.lang.String)
*/
public Object getObject(String resourceItemName) {
	Object obj = handleGetObject(resourceItemName);

	if (obj == null) {
		// A key missing in de_DE is looked up in de and then in the locale-free resource. Because
		// each parent throws on its own miss, the exception names the last resource in the chain.
		if (parent != null) {
			obj = parent.getObject(resourceItemName);
		}

		if (obj == null) {
			throw new MissingResourceException("Can't find resource item in '" + resourceName + "' of the " + "component '" + component.getName() + "', key '" + resourceItemName + "'", getClass().getName(), resourceName);
		}
	}

	return obj;
}

/**
 * Gets the name of the resource
 */
public String getName() {
	return resourceName;
}

public Iterator getKeys() throws ResourceException {
	// Keys are gathered as map keys to drop duplicates across parent, own items and imports; the
	// Boolean values are unused.
	HashMap retVal = new HashMap();

	if (parent != null) {
		for (Iterator parentKeys = parent.getKeys(); parentKeys.hasNext();) {
			retVal.put(parentKeys.next(), Boolean.TRUE);
		}
	}

	if (resourceItems != null) {
		try {
			Iterator keys = resourceItems.keySet().iterator();

			while (keys.hasNext()) {
				retVal.put(keys.next(), Boolean.TRUE);
			}
		} catch (ResourceException e) {
			// ignored
		}
	}

	if (resourceImports != null) {
		Iterator it = resourceImports.iterator();

		while (it.hasNext()) {
			Resource res = (Resource) it.next();

			// Each import contributes its full key set, including its own parent and import keys.
			for (Iterator keys = res.getKeys(); keys.hasNext();) {
				retVal.put(keys.next(), Boolean.TRUE);
			}
		}
	}

	return retVal.keySet().iterator();
}

/**
 * Returns only the names added to this resource, not parent or import keys, and an empty iterator
 * before any item was added.
 */
public Iterator getMyKeys() throws ResourceException {
	if (resourceItems == null) {
		return EmptyIterator.getInstance();
	}

	Set keys = resourceItems.keySet();

	if (keys == null) {
		return EmptyIterator.getInstance();
	}

	return keys.iterator();
}

/*
* (non-Javadoc)
* @see com.selvivia.framework.resource.Resource#getResourceItem(java.lang.String)
*/
public ResourceItem getResourceItem(String resourceItemName) {
	// With no own items and no imports only the parent is searched. Otherwise a missing key
	// searches the imports but not the parent.
	if (resourceItems == null && resourceImports == null) {
		if (parent == null) {
			return null;
		}

		return parent.getResourceItem(resourceItemName);
	} else {
		Object o = resourceItems == null ? null : resourceItems.get(resourceItemName);

		if (o == null) {
			if (resourceImports != null) {
				for (Iterator it = resourceImports.iterator(); it.hasNext();) {
					Resource resourceImport = (Resource) it.next();
					ResourceItem item = resourceImport.getResourceItem(resourceItemName);
					if (item != null) {
						// An item found in an import is stored in the own map, so later lookups
						// skip the import search and getMyKeys then lists it.
						addResourceItem(item);
						return item;
					}
				}
			}
		} else if (o instanceof ResourceItem) {
			return (ResourceItem) o;
		} else {
			// Entries that are neither items nor Boolean markers are replaced by Boolean.FALSE, so
			// the next lookup of that name returns null directly.
			if (!(o instanceof Boolean)) {
				if (resourceItems == null) {
					resourceItems = new HashMap();
				}

				resourceItems.put(resourceItemName, Boolean.FALSE);
			}
		}

		return null;
	}
}

/**
 * Visits every key from getKeys, including parent and import keys. Keys that getResourceItem
 * cannot resolve are skipped, and imported items get cached in the own map as a side effect.
 */
public void loadResourceItems() {
	Iterator it = getKeys();

	while (it.hasNext()) {
		String resourceName = (String) it.next();
		ResourceItem ri = getResourceItem(resourceName);
		if (ri != null) {
			ri.loadObject();
		}
	}
}

/**
 * Subclass lookup of an item's object; returning null sends getObject on to the parent.
 */
protected abstract Object handleGetObject(String resourceItemName);

}
