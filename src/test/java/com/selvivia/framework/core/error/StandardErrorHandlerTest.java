package com.selvivia.framework.core.error;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvivia.framework.core.common.Qualified;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class StandardErrorHandlerTest {
    @Test
    void collectsErrorsAndWarningsAndFormatsThemWithTheirSource() {
        StandardErrorHandler handler = new StandardErrorHandler("test");
        assertTrue(handler.isEmpty());
        assertNull(handler.getErrorString());
        assertFalse(handler.getErrors().hasNext());

        handler.addError("order", "Missing {0}", "name");
        handler.addError(ErrorDescription.WARNING, (Qualified) () -> "shop.item", "Bad count {0} of {1}",
                Integer.valueOf(3), null);
        handler.addError(null, "Load failed", new IOException("disk full"));
        assertEquals(3, handler.getNumberOfErrors());
        assertEquals("order: Missing name\nshop.item: Warning: Bad count 3 of [null]\nLoad failed: disk full",
                handler.toString());

        handler.clearErrors();
        assertTrue(handler.isEmpty());
        assertEquals("", handler.toString());
    }
}
