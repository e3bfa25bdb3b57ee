/*
 * Checks that the XML driver's class-mapping resolver loads a mapping for an unknown class once
 * and reuses it afterwards. A name that is not a loadable class is rejected with
 * `XResolvingException`.
 */
package com.selvivia.framework.io.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.selvivia.framework.io.PersistenceException;

import org.junit.jupiter.api.Test;

class XClassMappingResolverTest {
    @Test
    void loadsAnUnknownMappingOnceAndRefusesANameThatIsNoClass() {
        // A one-element array holds the count because the anonymous class can only use effectively
        // final locals.
        final int[] loads = new int[1];
        XMLDriver driver = new XMLDriver() {
            public void loadMapping(Class cls, boolean dependent) throws PersistenceException {
                // Counts each mapping load, then delegates so the real mapping still gets loaded.
                loads[0]++;
                super.loadMapping(cls, dependent);
            }
        };
        XClassMappingResolver resolver = driver.getResolver();

        assertSame(StringBuffer.class, resolver.resolve("java.lang.StringBuffer"));
        assertSame(StringBuffer.class, resolver.resolve("java.lang.StringBuffer"));
        // The second resolve reuses the mapping stored by the first, so the load count stays at 1.
        assertEquals(1, loads[0]);

        XResolvingException e = assertThrows(XResolvingException.class,
                () -> resolver.resolve("no.such.Clazz"));
        // The message quotes the class name that could not be found.
        assertEquals("Cannot resolve mapping. Dependent or extended class 'no.such.Clazz' not found.",
                e.getMessage());
    }
}
