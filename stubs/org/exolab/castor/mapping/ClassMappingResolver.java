/*
 * Stands in for Castor's ClassMappingResolver (org.exolab.castor.mapping), which no Castor release
 * on Maven Central offers as a public class: it keeps the class mappings known by their ids.
 */
package org.exolab.castor.mapping;

import java.util.Hashtable;

public class ClassMappingResolver {
    private Hashtable mappings = new Hashtable();

    public ClassMappingResolver() {
    }

    /**
     * Makes a class mapping known under the given id, replacing one known before.
     */
    public void addClassMapping(final String id, final Object mapping) {
        mappings.put(id, mapping);
    }

    /**
     * Returns the class mapping known under the given id, or null.
     */
    public Object resolve(final String id) {
        return mappings.get(id);
    }
}
