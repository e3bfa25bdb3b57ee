/*
 * Checks that ExpirationHashtable drops an entry some time after it was put, even when only its
 * keys are looked at.
 */
package com.selvivia.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ExpirationHashtableTest {
    @Test
    void dropsAnEntryAfterItsTime() throws Exception {
        ExpirationHashtable table = new ExpirationHashtable(1);
        table.put("key", "value");
        assertEquals("value", table.get("key"));
        // the cleanup runs every 10 seconds; keys() does not renew the entry
        long end = System.currentTimeMillis() + 15000;
        while (table.keys().hasMoreElements() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertFalse(table.keys().hasMoreElements());
        assertNull(table.get("key"));
    }
}
