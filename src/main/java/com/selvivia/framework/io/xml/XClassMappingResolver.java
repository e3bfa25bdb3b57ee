/*
 * Castor mapping resolver for id references that have no mapping yet. It loads the named class,
 * has the driver load that class's mapping, and then resolves again. If the class can't be found
 * or its mapping can't be loaded, the error is rethrown as an unchecked XResolvingException.
 */
package com.selvivia.framework.io.xml;

import com.selvivia.framework.io.PersistenceException;

import org.exolab.castor.mapping.ClassMappingResolver;

public class XClassMappingResolver extends ClassMappingResolver {
    private XMLDriver driver;
    private ClassLoader classLoader;

    public XClassMappingResolver(final XMLDriver driver, final ClassLoader classLoader) {
        super();

        this.driver = driver;
        this.classLoader = classLoader;
    }

    public Object resolve(final String idref) {
        Object o = super.resolve(idref);

        if (null != o)
            return o;

        // Load the referenced class's mapping, then try resolving again
        try {
            Class cls = classLoader.loadClass(idref);
            driver.loadMapping(cls, true);
        } catch (final ClassNotFoundException cnfe) {
            throw new XResolvingException("Cannot resolve mapping. Dependent or extended class '"
                    + idref + "' not found.");
        } catch (final PersistenceException pe) {
            throw new XResolvingException(pe.getMessage(), pe);
        }

        // The result of this second lookup is returned as it is, null included.
        return super.resolve(idref);
    }
}
