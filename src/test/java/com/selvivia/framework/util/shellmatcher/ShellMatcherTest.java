/*
 * Tests ShellMatcher's wildcard matching with *, ?, ranges, negated ranges and an ignore-case
 * option. Also tests ShellList, which gathers file names by walking a directory or expanding a
 * pattern.
 */
package com.selvivia.framework.util.shellmatcher;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShellMatcherTest {

	/**
	 * A new matcher for each call keeps the pattern and case setting of one check from affecting
	 * the next.
	 */
	private static boolean match(String pattern, String s, boolean ignoreCase) {
		ShellMatcher sm = new ShellMatcher();
		sm.setPattern(pattern);
		sm.setIgnoreCase(ignoreCase);
		return sm.match(s);
	}

	@Test
	void patterns() {
		assertTrue(match("*.java", "Foo.java", false));
		// The whole string must match, so a trailing ~ fails.
		assertFalse(match("*.java", "Foo.java~", false));
		assertTrue(match("F?o*", "Foo", false));
		// ? needs exactly one char, so Fo is too short.
		assertFalse(match("F?o", "Fo", false));
		assertTrue(match("[a-c]x[!0-9]", "bxy", false));
		assertFalse(match("[a-c]x[!0-9]", "bx1", false));
		assertFalse(match("*.JAVA", "a.java", false));
		assertTrue(match("*.JAVA", "a.java", true));
		// An unclosed bracket is refused when the pattern is set, not when matching.
		assertThrows(ShellMatcherException.class, () -> new ShellMatcher().setPattern("[ab"));
	}

	@Test
	void shellListExpandsDirectoriesAndPatterns(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("a/b"));
		Files.writeString(dir.resolve("A.java"), "");
		Files.writeString(dir.resolve("a/b/B.java"), "");
		Files.writeString(dir.resolve("a/C.txt"), "");
		ShellList list = new ShellList();
		// Before anything is added the list gives null, not an empty array.
		assertNull(list.getFiles());
		// The directory walk finds a/b/B.java in a subfolder but not C.txt.
		list.expandDirectory(dir.toString(), "*.java");
		list.expandPattern(dir + File.separator + "a" + File.separator + "*.txt");
		// A pattern that matches no file is kept as given, after the earlier entries.
		list.expandPattern("Missing.java");
		assertArrayEquals(new String[] { dir.resolve("A.java").toString(), dir.resolve("a/b/B.java").toString(),
				dir.resolve("a/C.txt").toString(), "Missing.java" }, list.getFiles());
		assertEquals(4, list.getFileCount());
	}
}
