/*
 * Tests ShellFilenameFilter used as a java.io FilenameFilter with File.list. Also tests
 * MultiMatcher, which checks one pattern per attribute and joins the results with and, or with or;
 * here the objects are Maps keyed by attribute name.
 */
package com.selvivia.framework.util.shellmatcher;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShellMatchingTest {
    @Test
    void filenameFilterListsTheJavaFilesOfADirectory(@TempDir Path dir) throws Exception {
        for (String name : new String[] { "A.java", "B.java", "C.txt", "D.java.bak" }) {
            Files.createFile(dir.resolve(name));
        }
        // File.list returns names in no fixed order, hence the sort. D.java.bak fails because the
        // whole name must match.
        String[] names = dir.toFile().list(new ShellFilenameFilter("*.java"));
        Arrays.sort(names);
        assertArrayEquals(new String[] { "A.java", "B.java" }, names);
    }

    @Test
    void multiMatcherMatchesAttributesWithAndOr() {
        MultiMatcher matcher = new MultiMatcher();
        matcher.addPattern("name", "*.java");
        // A pattern can be a non-string value; the map holds the boxed Integer 3 for it.
        matcher.addPattern("size", Integer.valueOf(3));
        Object javaOf3 = Map.of("name", "A.java", "size", 3);
        Object textOf3 = Map.of("name", "B.txt", "size", 3);
        Object javaOf4 = Map.of("name", "C.java", "size", 4);
        // By default every pattern must match: the name and the size.
        assertTrue(matcher.match(javaOf3));
        assertFalse(matcher.match(textOf3));
        assertFalse(matcher.match(javaOf4));
        // an object without the attributes matches no pattern
        assertFalse(matcher.match("no attributes"));

        // With or set, one matching attribute is enough, so a .txt of size 3 and a .java of size 4
        // now pass.
        matcher.setOrRelation(true);
        assertTrue(matcher.match(textOf3));
        assertTrue(matcher.match(javaOf4));
        // This one matches neither the name nor the size.
        assertFalse(matcher.match(Map.of("name", "D.txt", "size", 5)));
        assertFalse(matcher.match("no attributes"));
    }
}
