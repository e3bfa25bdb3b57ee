/*
 * Checks that `LoggingOutputStream` turns each completed line printed to it into one log entry at
 * the given level. It also checks that a trailing partial line is logged on flush.
 */
package com.selvivia.framework.log4j;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintStream;
import java.io.StringWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;

public class LoggingOutputStreamTest {

	@Test
	public void eachLineIsOneEntry() {
		Logger log = Logger.getLogger("LoggingOutputStreamTest");
		// Without this, entries would also go to the root logger's appenders.
		log.setAdditivity(false);
		StringWriter sw = new StringWriter();
		// Each entry becomes its level, its message and a "|", so separate entries are easy to
		// tell apart.
		log.addAppender(new WriterAppender(new PatternLayout("%p %m|"), sw));
		PrintStream ps = new PrintStream(new LoggingOutputStream(log, Level.WARN));
		ps.println("first");
		ps.print("second\r\nthird");
		// "\r\n" ends "second" as a single line. "third" has no line end yet, so it is not logged.
		assertEquals("WARN first|WARN second|", sw.toString());
		ps.flush();
		// Flushing logs the partial "third" as its own entry.
		assertEquals("WARN first|WARN second|WARN third|", sw.toString());
	}
}
