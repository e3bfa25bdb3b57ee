/*
 * Builds resource XML files, images and JARs under a shared temporary home directory and loads
 * them through `ComponentManager`. It covers typed items and their MIME types, nested groups,
 * imports, locale fallback, JAR components, eager loading, and errors for unknown types and keys.
 * A component is a "resource/<component>" directory or a "resource/<component>.jar" file, and each
 * resource is a "<name>.xml" inside it.
 */
package com.selvivia.framework.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.selvivia.framework.icon.MultiImageIcon;

public class ComponentManagerTest {

	/**
	 * One temporary directory serves every test in the class. That is why each test uses its own
	 * component names.
	 */
	@TempDir
	static File home;

	/**
	 * The home directory must be set before any test asks `ComponentManager` for a resource.
	 */
	@BeforeAll
	static void setHome() {
		ConfigurationProperties.setHomeDir(home.getPath());
	}

	/**
	 * Clears the home directory after all tests so other classes do not resolve resources under
	 * the deleted temporary directory.
	 */
	@AfterAll
	static void resetHome() {
		ConfigurationProperties.setHomeDir(null);
	}

	/**
	 * Maps a path to "resource/<path>" under the home directory and creates the missing parent
	 * directories, so callers can write at once.
	 */
	static File file(String path) {
		File f = new File(home, "resource/" + path);
		f.getParentFile().mkdirs();
		return f;
	}

	/**
	 * Wraps the given item markup in a `<resource>` root element.
	 */
	static void xml(String path, String items) throws IOException {
		Files.writeString(file(path).toPath(), "<resource>" + items + "</resource>");
	}

	/** A size x size image of noise, in the format its extension names. */
	static File image(String path, int size) throws IOException {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		// Seeding with the size makes the noise the same on every run.
		Random r = new Random(size);
		for (int i = 0; i < size * size; i++)
			img.setRGB(i % size, i / size, r.nextInt());
		File f = file(path);
		// The extension names the image format, with "jpg" mapped to the "jpeg" format name. For
		// example, "a.jpg" is written as "jpeg" and "open16.png" as "png".
		ImageIO.write(img, path.substring(path.lastIndexOf('.') + 1).replace("jpg", "jpeg"), f);
		return f;
	}

	/**
	 * Entries are read from "resource/<dir>/<entry>" and stored under the bare entry name. This
	 * makes the JAR a copy of that directory's files.
	 */
	static void jar(String jarPath, String dir, String... entries) throws IOException {
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file(jarPath)))) {
			for (String entry : entries) {
				out.putNextEntry(new JarEntry(entry));
				out.write(Files.readAllBytes(file(dir + "/" + entry).toPath()));
			}
		}
	}

	@Test
	public void typedItemsGroupsImportsAndMessages() throws Exception {
		// Each pair is an item name and the MIME type it must report. The untyped "title" item is
		// not in the table.
		String[][] types = { { "count", "primitive/integer" }, { "sep", "primitive/character" }, { "letter", "primitive/char" },
			{ "save", "data/keystroke" }, { "gif", "image/gif" }, { "jpeg", "image/jpeg" }, { "png", "image/png" },
			{ "bmp", "image/bmp" }, { "multi", "image/multi" } };
		// The first item has no type attribute and holds a placeholder. Image items give their
		// file in a nested `<path>` relative to the component directory.
		xml("typed/items.xml", "<item name='title'>Hello {0}</item><item name='count' type='primitive/integer'>42</item>"
			+ "<item name='sep' type='primitive/character'>;</item><item name='letter' type='primitive/char'>x</item>"
			+ "<item name='save' type='data/keystroke'>ctrl S</item><item name='gif' type='image/gif'><path>img/a.gif</path></item>"
			+ "<item name='jpeg' type='image/jpeg'><path>img/a.jpg</path></item><item name='png' type='image/png'><path>img/a.png</path></item>"
			+ "<item name='bmp' type='image/bmp'><path>img/a.bmp</path></item><item name='multi' type='image/multi'><path>img/open.png</path></item>"
			+ "<group name='dialog'><group name='buttons'><item name='ok'>OK</item></group></group><import resource='other'/>");
		xml("typed/other.xml", "<item name='imported'>From other</item>");
		// This resource consists only of an import, so all its items come from "other".
		xml("typed/alias.xml", "<import resource='other'/>");
		for (String name : new String[] { "a.gif", "a.jpg", "a.png", "a.bmp", "open16.png" })
			image("typed/img/" + name, 16);
		// The 16- and 32-pixel files give the "multi" item its two native sizes, found from
		// "img/open.png".
		image("typed/img/open32.png", 32);

		Resource res = ComponentManager.getResource("typed", "items");
		// The table entry name is passed as the assertion message, so a failure names the item.
		for (int i = 0; i < types.length; i++)
			assertEquals(types[i][1], res.getResourceItem(types[i][0]).getMimeType(), types[i][0]);
		assertEquals(Integer.valueOf(42), res.getObject("count"));
		assertEquals(Character.valueOf(';'), res.getObject("sep"));
		assertEquals(Character.valueOf('x'), res.getObject("letter"));
		assertEquals(KeyStroke.getKeyStroke("ctrl S"), res.getObject("save"));
		for (String image : new String[] { "gif", "jpeg", "png", "bmp" })
			assertEquals(16, ((ImageIcon) res.getObject(image)).getIconHeight(), image);
		assertEquals(Set.of(16, 32), ((MultiImageIcon) res.getObject("multi")).getNativeSizes());
		// The dotted name walks the nested groups "dialog" and then "buttons".
		assertEquals("OK", new ResourceGroup(res, "dialog.buttons").getString("ok"));
		// An `<import>` makes another resource's items readable through the importing resource.
		assertEquals("From other", res.getString("imported"));
		assertEquals("From other", ComponentManager.getResource("typed", "alias").getString("imported"));
		// `formatMsg` fills `{0}` with "World", while `getString` below returns the raw pattern.
		assertEquals("Hello World", ResourceUtil.formatMsg("typed", "items", "title", "World"));
		assertEquals("Hello {0}", res.getString("title"));
	}

	@Test
	public void localeFallsBackToLanguageAndBase() throws Exception {
		// The base resource lives in "loc/msg.xml". Locale variants add "_de" and "_de_CH" to both
		// the directory and the file name.
		xml("loc/msg.xml", "<item name='a'>base a</item><item name='b'>base b</item><item name='c'>base c</item>");
		xml("loc_de/msg_de.xml", "<item name='b'>de b</item><item name='c'>de c</item>");
		xml("loc_de_CH/msg_de_CH.xml", "<item name='c'>de_CH c</item>");

		// Each key is looked up from the most specific locale down. "a" exists only in the base,
		// "b" first appears in "de", and "c" is present at all three levels.
		Resource res = ComponentManager.getResource("loc", "msg", new Locale("de", "CH"));
		assertEquals("base a", res.getString("a"));
		assertEquals("de b", res.getString("b"));
		assertEquals("de_CH c", res.getString("c"));
		// No French files exist, so the lookup ends at the base resource.
		assertEquals("base c", ComponentManager.getString("loc", "msg", "c", Locale.FRENCH));
	}

	@Test
	public void jarComponentGivesTheDirectorysItems() throws Exception {
		// The image comes after an import of the same component, so the JAR is still read then.
		xml("same/pics.xml", "<item name='title'>Pictures</item><import resource='more'/>"
			+ "<item name='photo' type='image/png'><path>img/photo.png</path></item>");
		// The imported resource supplies the third key, "caption".
		xml("same/more.xml", "<item name='caption'>More</item>");
		image("same/img/photo.png", 200);
		// The JAR holds the same three files as the "same" directory, under the same relative
		// names.
		jar("samejar.jar", "same", "pics.xml", "more.xml", "img/photo.png");

		Resource dir = ComponentManager.getResource("same", "pics");
		Resource jar = ComponentManager.getResource("samejar", "pics");
		int keys = 0;
		for (Iterator it = dir.getKeys(); it.hasNext(); keys++) {
			String key = (String) it.next();
			Object expected = dir.getObject(key);
			Object actual = jar.getObject(key);
			// `ImageIcon` has no value equality, so images are compared by their 200 × 200 size
			// instead.
			if (expected instanceof ImageIcon) {
				assertEquals(200, ((ImageIcon) actual).getIconWidth(), key);
				assertEquals(200, ((ImageIcon) actual).getIconHeight(), key);
			} else {
				assertEquals(expected, actual, key);
			}
		}
		// The three keys are "title", "caption" from the import, and "photo". The count guards
		// against the loop silently checking nothing.
		assertEquals(3, keys);
	}

	@Test
	public void loadComponentWithLocaleReadsEveryResource() throws Exception {
		xml("load_de/pics_de.xml", "<item name='photo' type='image/png'><path>photo.png</path></item>");
		File image = image("load_de/photo.png", 16);
		jar("loadjar_de.jar", "load_de", "pics_de.xml", "photo.png");

		// Both the directory form and the JAR form of the component are loaded in full for German
		// up front.
		ComponentManager.loadComponent("load", Locale.GERMAN);
		ComponentManager.loadComponent("loadjar", Locale.GERMAN);
		// The image and the JAR are deleted, so the reads below can only be served from what
		// `loadComponent` already read.
		assertTrue(image.delete() && file("loadjar_de.jar").delete());
		assertEquals(16, ((ImageIcon) ComponentManager.getObject("load", "pics", "photo", Locale.GERMAN)).getIconWidth());
		assertEquals(16, ((ImageIcon) ComponentManager.getObject("loadjar", "pics", "photo", Locale.GERMAN)).getIconWidth());
	}

	@Test
	public void unknownTypeMissingKeyAndClassNames() throws Exception {
		// "image/tiff" is not one of the supported types, so loading the resource fails.
		xml("bad/items.xml", "<item name='x' type='image/tiff'><path>x.tif</path></item>");
		ResourceException e = assertThrows(ResourceException.class, () -> ComponentManager.getResource("bad", "items"));
		// The cause is wrapped in the `ResourceException`, which carries the message about the
		// unsupported type.
		assertEquals("Mime-type 'image/tiff' is not supported.", e.getException().getMessage());

		xml("plain/items.xml", "<item name='x'>X</item>");
		Resource res = ComponentManager.getResource("plain", "items");
		assertThrows(MissingResourceException.class, () -> res.getObject("nope"));
		// A null key is rejected with `IllegalArgumentException`, while an unknown key throws
		// `MissingResourceException`.
		assertThrows(IllegalArgumentException.class, () -> res.getObject(null));

		// The file name is the class's qualified name without its first two package segments.
		xml("cls/framework.resource.ComponentManager.xml", "<item name='x'>by class</item>");
		assertEquals("by class", ComponentManager.getResource("cls", ComponentManager.class).getString("x"));
	}
}
