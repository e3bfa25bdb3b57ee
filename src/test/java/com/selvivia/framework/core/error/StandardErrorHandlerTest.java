/*
 * Collects errors and warnings in a `StandardErrorHandler` and checks the text it builds from
 * them. Message formatting happens in `toString` rather than when an error is added. That is why
 * the log appender, attached after the broken entry is added, still captures the formatting
 * complaint.
 */
package com.selvivia.framework.core.error;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvivia.framework.core.common.Qualified;

import java.io.IOException;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;

import org.junit.jupiter.api.Test;

class StandardErrorHandlerTest {
    @Test
    void collectsErrorsAndWarningsAndFormatsThemWithTheirSource() {
        StandardErrorHandler handler = new StandardErrorHandler("test");
        assertTrue(handler.isEmpty());
        assertNull(handler.getErrorString());
        assertFalse(handler.getErrors().hasNext());

        // An entry with only a source name shows as "source: message", with `{0}` filled from the
        // argument.
        handler.addError("order", "Missing {0}", "name");
        // The warning kind adds a "Warning: " prefix after the source. A null argument is printed
        // as "[null]".
        handler.addError(ErrorDescription.WARNING, (Qualified) () -> "shop.item", "Bad count {0} of {1}",
                Integer.valueOf(3), null);
        // With no source, the exception's message follows the text after a colon. Entries are
        // joined by "\n" in the order they were added.
        handler.addError(null, "Load failed", new IOException("disk full"));
        assertEquals(3, handler.getNumberOfErrors());
        assertEquals("order: Missing name\nshop.item: Warning: Bad count 3 of [null]\nLoad failed: disk full",
                handler.toString());

        // After `clearErrors` the handler counts as empty again, and `toString` yields an empty
        // result.
        handler.clearErrors();
        assertTrue(handler.isEmpty());
        assertEquals("", handler.toString());

        // A broken pattern comes back as written, and the log names the pattern and the count.
        handler.addError(null, "Bad {0", "x");
        StringWriter log = new StringWriter();
        // "%m%n" writes only the message and a line end, so the check below can match the start of
        // the log text exactly.
        Logger.getLogger("framework").addAppender(new WriterAppender(new PatternLayout("%m%n"), log));
        assertEquals("Bad {0", handler.toString());
        assertTrue(log.toString().startsWith("Logging error: Can't format message 'Bad {0' with 1 arguments."), log.toString());
    }
}
