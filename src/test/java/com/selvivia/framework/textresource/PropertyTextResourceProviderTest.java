/*
 * Tests a text provider that reads base-name properties files from a directory. It consults the
 * locale file first and then the default file, and formatString fills {0} placeholders.
 */
package com.selvivia.framework.textresource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertyTextResourceProviderTest {
    @Test
    void readsLocaleTextsAndFallsBackToTheDefaultFile(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("texts.properties"), "hello=Hello {0}\nbye=Bye\n");
        Files.writeString(dir.resolve("texts_de.properties"), "hello=Hallo {0}\n");
        // Only the base name is given; the locale suffix is added per lookup, as texts_de shows.
        PropertyTextResourceProvider provider = new PropertyTextResourceProvider(dir.toString(), "texts");

        assertEquals("Hallo Anna", provider.formatString(Locale.GERMAN, "hello", new Object[] { "Anna" }));
        // bye is missing from texts_de, so it comes from texts.properties.
        assertEquals("Bye", provider.getString(Locale.GERMAN, "bye"));
        // There is no French file and no locale at all here, so both lookups fall back to the
        // default file; getString leaves {0} unfilled.
        assertEquals("Hello {0}", provider.getString(Locale.FRENCH, "hello"));
        assertEquals("Hello {0}", provider.getString(null, "hello"));
        // An unknown key gives null rather than an exception.
        assertNull(provider.formatString(Locale.GERMAN, "none", new Object[0]));

        // The constructor fails at once when the default file other.properties is absent.
        assertThrows(FileNotFoundException.class, () -> new PropertyTextResourceProvider(dir.toString(), "other"));
    }
}
