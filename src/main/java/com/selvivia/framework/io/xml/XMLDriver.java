package com.selvivia.framework.io.xml;

import com.selvivia.framework.io.PersistenceException;

/**
 * Driver of the XML persistence: it keeps the class mappings it has loaded in its resolver, which
 * loads through this driver the mapping of a class it does not know yet.
 */
public class XMLDriver {
    private XClassMappingResolver resolver;

    public XMLDriver() {
        resolver = new XClassMappingResolver(this, getClass().getClassLoader());
    }

    public XClassMappingResolver getResolver() {
        return resolver;
    }

    /**
     * Makes the mapping of cls known to the resolver, under the class name. The mapping is the
     * class itself.
     *
     * @param cls the class to map.
     * @param dependent true when another mapping depends on or extends cls; each mapping is
     *        loaded the same way.
     */
    public void loadMapping(final Class cls, final boolean dependent) throws PersistenceException {
        resolver.addClassMapping(cls.getName(), cls);
    }
}
