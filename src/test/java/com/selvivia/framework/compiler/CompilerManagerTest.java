package com.selvivia.framework.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CompilerManagerTest {

	@TempDir
	File dir;

	/** Compiles args[0] into args[1] with the javac program of this Java's bin directory. */
	public static void main(String[] args) throws Exception {
		CompilerManager manager = new CompilerManager(Logger.getLogger("compiler"));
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
		// without the jdk.compiler module SunCompiler fails, so CompilerManager runs javac
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"--limit-modules", "java.desktop", "-cp", System.getProperty("java.class.path"), getClass().getName(),
			source("Hello", "public class Hello {}"), dir.getPath()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), out);
		assertTrue(new File(dir, "Hello.class").exists());
	}

	@Test
	public void errorGivesExceptionAndLoggedMessage() throws Exception {
		Logger log = Logger.getLogger("compiler.error");
		StringWriter sw = new StringWriter();
		log.addAppender(new WriterAppender(new PatternLayout("%p %m%n"), sw));
		String src = source("Broken", "public class Broken { int x = undefinedName; }");
		assertThrows(CompilerException.class, () -> new CompilerManager(log).compile(src, dir.getPath()));
		assertTrue(sw.toString().contains("ERROR " + src + ":1: error: cannot find symbol"), sw.toString());
	}

	private String source(String name, String text) throws Exception {
		File file = new File(dir, name + ".java");
		Files.writeString(file.toPath(), text);
		return file.getPath();
	}
}
