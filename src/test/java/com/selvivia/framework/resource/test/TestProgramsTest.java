/*
 * Runs two demo programs in separate JVMs and checks what they print: Test lists resource items,
 * and the nested FrameContents launcher prints the components of the window TestFrame opens. Each
 * child gets its own working directory, which differs between the two tests.
 */
package com.selvivia.framework.resource.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

public class TestProgramsTest {

	/**
	 * Starts the java binary and class path of the test JVM and merges stderr into stdout, so a
	 * failure shows in the assertion message. Reading all output before waitFor keeps the child
	 * from blocking on a full pipe; \R splits on any line break.
	 */
	static List<String> run(File dir, Class main) throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-cp", System.getProperty("java.class.path"), main.getName()).directory(dir).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), out);
		return Arrays.asList(out.split("\\R"));
	}

	@Test
	public void testPrintsEveryItem() throws Exception {
		// The first line is expected to name the component, the bundle and one item; the remaining
		// item lines come in no fixed order, so they are sorted before the comparison.
		List<String> lines = run(new File("."), com.selvivia.framework.resource.test.Test.class);
		// The path is resolved from the same directory the child ran in.
		String image = new File("src/com/selvivia/framework/resources/test/resource/testresource/dsrc_tools_resources.png").getCanonicalPath();
		assertEquals("testresource,TestResourceBundle,dsrc_tools_resources = '" + image + "'", lines.get(0));
		assertEquals(Arrays.asList("counter_Integer = '42'", "dsrc_tools_resources = '" + image + "'", "jButton1_Text = 'Press me'",
			"jCheckBox1_Text = 'Check me'", "jLabel1_Text = 'Resource test'", "jTextArea1_Text = 'Text from the resource'"),
			lines.subList(1, lines.size()).stream().sorted().toList());
	}

	@Test
	public void testFrameShowsIconAndTexts() throws Exception {
		// The expected order is the order of the content pane's children, with nested containers
		// printed depth-first in place.
		assertEquals(Arrays.asList("label 42", "label Resource test icon 16", "button Press me", "text Text from the resource", "button Check me"),
			run(new File("src"), FrameContents.class));
	}

	/** Starts TestFrame from src/ and prints what its window shows. */
	public static class FrameContents {
		public static void main(String[] args) throws Exception {
			TestFrame.main(args);
			Window[] windows = Window.getWindows();
			assertTrue(windows.length == 1 && windows[0].isShowing());
			print(((Frame) windows[0]).getContentPane());
			// Exiting ends the child even though the Swing event thread would otherwise keep it
			// alive.
			System.exit(0);
		}

		/**
		 * Labels, buttons and text components are themselves Containers, so they are tested first;
		 * only other containers, such as panels, are descended into.
		 */
		static void print(Container c) {
			for (Component x : c.getComponents()) {
				if (x instanceof JLabel)
					System.out.println("label " + ((JLabel) x).getText() + (((JLabel) x).getIcon() == null ? "" : " icon " + ((JLabel) x).getIcon().getIconWidth()));
				else if (x instanceof AbstractButton)
					System.out.println("button " + ((AbstractButton) x).getText());
				else if (x instanceof JTextComponent)
					System.out.println("text " + ((JTextComponent) x).getText());
				else if (x instanceof Container)
					print((Container) x);
			}
		}
	}
}
