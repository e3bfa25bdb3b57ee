/*
 * Checks `LogOutputStream` rolling a full log file over to a ".1" file. It also checks that a
 * timer writes buffered text out repeatedly without an explicit flush.
 */
package com.selvivia.framework.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class LogOutputStreamTest {

	@TempDir
	File dir;

	@Test
	public void rollsOverToDotOne() throws Exception {
		File file = new File(dir, "t.log");
		// Ten bytes fill the file exactly. The next write of "ab" moves those ten to "t.log.1" and
		// starts "t.log" afresh.
		LogOutputStream out = new LogOutputStream(file, 10, 0);
		out.write("0123456789");
		out.write("ab");
		out.close();
		assertEquals("0123456789", Files.readString(new File(dir, "t.log.1").toPath()));
		assertEquals("ab", Files.readString(file.toPath()));
	}

	@Test
	public void bufferIsFlushedByAlarmAgainAndAgain() throws Exception {
		File file = new File(dir, "timed.log");
		LogOutputStream out = new LogOutputStream(file, 0, 512, 1);
		out.write("abc");
		// Right after the write the text is still buffered, so the file is empty.
		assertEquals(0, file.length());
		waitForLength(file, 3);
		out.write("de");
		waitForLength(file, 5);
		out.close();
	}

	private static void waitForLength(File file, long length) throws InterruptedException {
		// Polls up to 50 times at 100 ms, about five seconds in all, before the final assertion
		// decides.
		for (int i = 0; i < 50 && file.length() != length; i++)
			Thread.sleep(100);
		assertEquals(length, file.length());
	}
}
