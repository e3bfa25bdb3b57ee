/*
 * Tests compiling a source file into a class directory, both through CompilerManager and through
 * CommandLineCompiler directly. Each test writes a source into a JUnit temporary directory,
 * compiles it, then checks the class file, the false result, the thrown CompilerException or the
 * logged error. main lets one test compile in a second Java process with fewer modules, and the
 * last test runs two compiles at once to check System.out afterwards.
 */
package com.selvivia.framework.compiler;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CompilerManagerTest {

	/**
	 * JUnit supplies a fresh temporary directory per test and deletes it afterwards.
	 */
	@TempDir
	File dir;

	/** Compiles args[0] into args[1] with the javac program of this Java's bin directory. */
	public static void main(String[] args) throws Exception {
		CompilerManager manager = new CompilerManager(Logger.getLogger("compiler"));
		// Points the manager at the running Java's bin directory, where the child process must
		// find javac.
		manager.setJavaCompiler(System.getProperty("java.home") + File.separator + "bin");
		manager.compile(args[0], args[1]);
	}

	@Test
	public void sunCompilerWritesClass() throws Exception {
		Logger log = Logger.getLogger("compiler");
		log.setLevel(Level.INFO);
		new CompilerManager(log).compile(source("Hello", "public class Hello {}"), dir.getPath());
		assertTrue(new File(dir, "Hello.class").exists());
	}

	@Test
	public void commandLineCompilerWritesClass() throws Exception {
		// without the jdk.compiler module SunCompiler fails, so CompilerManager runs javac; the
		// output directory's name holds a space
		File classes = new File(dir, "my classes");
		classes.mkdir();
		// Starts a child JVM on this class's main with the same class path, limited to
		// java.desktop and its dependencies, so jdk.compiler is absent.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"--limit-modules", "java.desktop", "-cp", System.getProperty("java.class.path"), getClass().getName(),
			source("Hello", "public class Hello {}"), classes.getPath()).redirectErrorStream(true).start();
		// Reads all merged output before waitFor, so a full pipe can't block the child; the text
		// serves as the failure message.
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), out);
		assertTrue(new File(classes, "Hello.class").exists());
	}

	@Test
	public void commandLineCompilerWithoutLoggerEndsOnManyErrors() throws Exception {
		// 100 errors, each echoing its 2000 character line, fill the error pipe
		String line = "int x" + "y".repeat(2000) + " = undefinedName;\n";
		String src = source("Many", "public class Many {\n" + line.repeat(100) + "}");
		CommandLineCompiler compiler = new CommandLineCompiler(null, null);
		// Fails if compile doesn't return within 60 seconds, and otherwise expects false for the
		// failed compile.
		assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(60), () -> compiler.compile(src)));
	}

	@Test
	public void commandLineCompilerTakesOnlyJavac() throws Exception {
		// A name that starts with javac but isn't javac must not be taken as the compiler.
		new File(dir, "javacpl").createNewFile();
		assertThrows(CompilerException.class,
			() -> new CommandLineCompiler(Map.of(CommandLineCompiler.ARG_COMPILER_PATH, dir.getPath()), null));
	}

	@Test
	public void errorGivesExceptionAndLoggedMessage() throws Exception {
		Logger log = Logger.getLogger("compiler.error");
		StringWriter sw = new StringWriter();
		log.addAppender(new WriterAppender(new PatternLayout("%p %m%n"), sw));
		String src = source("Broken", "public class Broken { int x = undefinedName; }");
		assertThrows(CompilerException.class, () -> new CompilerManager(log).compile(src, dir.getPath()));
		// The line must carry the ERROR level, the source path and javac's line-1 message.
		assertTrue(sw.toString().contains("ERROR " + src + ":1: error: cannot find symbol"), sw.toString());
	}

	@Test
	public void overlappingCompilesWithTwoLoggersRestoreSystemOut() throws Exception {
		PrintStream out = System.out;
		String hello = source("Hello", "public class Hello {}");
		Thread first = new Thread(() -> assertDoesNotThrow(() -> new CommandLineCompiler(null, Logger.getLogger("compiler.a")).compile(hello)));
		first.start();
		// Waits until the first compile has replaced System.out, or has ended, so the second
		// starts while that replacement is in place.
		while (System.out == out && first.isAlive())
			Thread.sleep(1);
		// the second compile fails and waits in its error log until the first has ended
		CountDownLatch firstEnded = new CountDownLatch(1);
		Logger log = Logger.getLogger("compiler.b");
		// Without additivity, only the blocking appender sees compiler.b's events.
		log.setAdditivity(false);
		log.addAppender(new AppenderSkeleton() {
			// Blocks logging until the latch opens, holding the second compile inside its error
			// output.
			protected void append(LoggingEvent e) { assertDoesNotThrow(() -> firstEnded.await()); }
			public void close() { }
			public boolean requiresLayout() { return false; }
		});
		String broken = source("Broken", "public class Broken { int x = undefinedName; }");
		Thread second = new Thread(() -> assertDoesNotThrow(() -> new CommandLineCompiler(null, log).compile(broken)));
		second.start();
		// The first compile ends before the second is released, so their System.out swaps overlap.
		first.join();
		firstEnded.countDown();
		second.join();
		assertSame(out, System.out);
	}

	/**
	 * Writes text to name.java in the temporary directory and returns that file's path.
	 */
	private String source(String name, String text) throws Exception {
		File file = new File(dir, name + ".java");
		Files.writeString(file.toPath(), text);
		return file.getPath();
	}
}
