/*
 * Runs `Logger.main` in a child JVM with a temporary working directory, answers its wait for
 * Enter, and checks the error entry it writes to its log file.
 */
package com.selvivia.framework.logger;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class LoggerTest {

	@Test
	public void mainWritesErrorEntryAndEndsAfterEnter(@TempDir File dir) throws Exception {
		// The child uses this JVM's executable and class path, and runs with the temporary
		// directory as its working directory.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-cp", System.getProperty("java.class.path"), Logger.class.getName()).directory(dir).start();
		// One newline is sent and input is closed, so `main` can stop waiting and end.
		p.getOutputStream().write('\n');
		p.getOutputStream().close();
		boolean ended = p.waitFor(30, TimeUnit.SECONDS);
		// Kills the child if it is still running. `ended` already records whether it stopped
		// within 30 seconds.
		p.destroyForcibly();
		assertTrue(ended);
		// main sets up the root directory D:/Src/fw/skyfw, here below the working directory
		String log = Files.readString(new File(dir, "D:/Src/fw/skyfw/logs/main.log").toPath());
		// The entry must be a timestamp (month abbreviation, day, year, time), then "Error:", then
		// the tab-indented text "Bla" and a blank line.
		assertTrue(log.matches("[A-Z][a-z]{2} \\d\\d \\d{4} \\d\\d:\\d\\d:\\d\\d Error:\n\tBla\n\n"), log);
	}
}
