/*
 * Checks `LogUtil.format` with null arguments, a throwable and a broken pattern. It also checks
 * that `handleLogFileName` puts relative paths under the root directory and creates their parent
 * directories.
 */
package com.selvivia.framework.log4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import com.selvivia.framework.applicationloader.RootDir;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class LogUtilTest {

	@Test
	public void formatsArgumentsAndPutsRelativeFilesUnderTheRootDirectory(@TempDir Path dir) {
		// A null argument is printed as "[null]" in its slot.
		assertEquals("a [null] 2", LogUtil.format("a {0} {1}", new Object[] { null, Integer.valueOf(2) }));
		String withThrowable = LogUtil.format("failed: {0}", new Object[] { new IllegalStateException("boom") });
		// A throwable argument is expanded into its `toString` text followed by stack trace lines.
		assertTrue(withThrowable.startsWith("failed: java.lang.IllegalStateException: boom\n\tException:\n\t"));
		// A malformed pattern returns an error text naming the pattern instead of throwing.
		assertTrue(LogUtil.format("bad {x}", new Object[] { "1" }).startsWith("Logging error: Can't format message 'bad {x}'"));

		// The relative name must resolve against this root, so it is pointed at the temporary
		// directory first.
		RootDir.setupRootDir(dir.toString());
		try {
			String name = LogUtil.handleLogFileName("logs" + File.separator + "app.log");
			assertEquals(dir + File.separator + "logs" + File.separator + "app.log", name);
			// The parent "logs" directory is created as a side effect of the call.
			assertTrue(new File(dir.toFile(), "logs").isDirectory());
		}
		finally {
			// Resets the root to the working directory so later tests do not see the temporary
			// one.
			RootDir.setupRootDir(System.getProperty("user.dir"));
		}
	}
}
