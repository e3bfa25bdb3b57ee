/*
 * Checks the property converters in two ways. The first test writes a typed properties file with
 * two images and converts it with PropToXMLConverter into the resource tree under a temporary
 * home. It reads the result back through ComponentManager, then converts it back with
 * XMLToPropConverter and compares the keys. The second test feeds one value per item type to its
 * converter and checks the text it writes into a fresh element. The home set through
 * ConfigurationProperties is static state shared by the converters, so it is cleared after each
 * test.
 */
package com.selvivia.framework.resource.propertyconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.selvivia.framework.resource.ComponentManager;
import com.selvivia.framework.resource.ConfigurationProperties;
import com.selvivia.framework.resource.Resource;
import com.selvivia.framework.resource.ResourceItemTypeManager;
import com.selvivia.framework.util.xml.DOMFactory;

public class ConverterTest {

	/**
	 * JUnit creates a new directory for each test and deletes it afterwards; it is the home for
	 * the source, resource and output trees.
	 */
	@TempDir
	File home;

	@AfterEach
	public void resetHome() {
		// Clearing the static home keeps later tests from resolving paths against a directory that
		// no longer exists.
		ConfigurationProperties.setHomeDir(null);
	}

	@Test
	public void propertiesToXMLAndBack() throws Exception {
		ConfigurationProperties.setHomeDir(home.getCanonicalPath());
		File images = new File(home.getCanonicalPath(), "resource/conv_de/img");
		images.mkdirs();
		// Real 8 by 8 images are needed because the round trip later reads them back as icons and
		// checks their width.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(images, "logo.png"));
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", new File(images, "icon.gif"));
		// Nine keys with the stray one, so propertyNames() lists resource_locale after the images.
		Properties in = new Properties();
		in.setProperty("resource_locale", "de");
		in.setProperty("title_Text", "Hallo");
		in.setProperty("help_Text", "Hilfe");
		in.setProperty("count_Integer", "7");
		in.setProperty("sep_Character", ";");
		in.setProperty("save", "keystroke ctrl S");
		in.setProperty("logo", new File(images, "logo.png").getPath());
		in.setProperty("icon", new File(images, "icon.gif").getPath());
		File src = new File(home, "src/conv");
		src.mkdirs();
		// The stray key is only in the stored file; it has neither a type suffix nor a
		// recognisable value, and the converter is expected to reject it with exactly one line on
		// standard error.
		in.setProperty("stray", "value");
		try (FileOutputStream file = new FileOutputStream(new File(src, "labels.properties"))) {
			in.store(file, null);
		}
		// After removal, in holds only the eight accepted keys, which is what the reverse
		// conversion must reproduce.
		in.remove("stray");

		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// Standard error goes to an autoflushing in-memory stream so the message can be compared;
		// finally restores it even if main throws.
		System.setErr(new PrintStream(errors, true));
		try {
			// labels.properties is found under the source root in the folder named after component
			// conv.
			PropToXMLConverter.main(new String[] { "labels", "-c", "conv", "-src", new File(home, "src").getPath() });
		} finally {
			System.setErr(err);
		}
		assertEquals("Resource 'stray' is not valid, not supported or not to identify.", errors.toString().trim());

		// The locale matches resource_locale de, and each typed key is expected back as the Java
		// object its suffix or value prefix names.
		Resource res = ComponentManager.getResource("conv", "labels", Locale.GERMAN);
		assertEquals("Hallo", res.getString("title_Text"));
		assertEquals(Integer.valueOf(7), res.getObject("count_Integer"));
		assertEquals(Character.valueOf(';'), res.getObject("sep_Character"));
		assertEquals(KeyStroke.getKeyStroke("ctrl S"), res.getObject("save"));
		assertEquals(8, ((ImageIcon) res.getObject("logo")).getIconWidth());
		assertEquals(8, ((ImageIcon) res.getObject("icon")).getIconWidth());

		XMLToPropConverter.main(new String[] { "-c", "conv", "-r", "labels", "-l", "de", "-src", new File(home, "out").getPath() });
		Properties out = new Properties();
		try (FileInputStream file = new FileInputStream(new File(home, "out/conv/labels.properties"))) {
			out.load(file);
		}
		// Properties equality compares only key and value pairs, so the date comment and key order
		// that store writes do not matter.
		assertEquals(in, out);
	}

	@Test
	public void convertersFillAnItemOfAnyDocument() {
		// Each row is item type, input value and expected element text. For example, image/png
		// with root /res and component conv turns /res/conv/img/logo.png into img/logo.png, and
		// the keystroke prefix is dropped.
		String[][] cases = { { "text/plain", "Hallo", "Hallo" }, { "primitive/integer", "7", "7" }, { "primitive/character", ";", ";" },
			{ "data/keystroke", "keystroke ctrl S", "ctrl S" }, { "image/png", "/res/conv/img/logo.png", "img/logo.png" },
			{ "image/multi", "/res/conv/img/open.png", "img/open.png" } };
		Document doc = DOMFactory.createDocument("resource");
		for (int i = 0; i < cases.length; i++) {
			Element item = doc.createElement("item");
			ResourceItemTypeManager.getPropertyConverter(cases[i][0]).convertToElement(item, cases[i][1], "/res", "conv");
			// The item type is the failure message, so a failing row names itself.
			assertEquals(cases[i][2], item.getTextContent(), cases[i][0]);
		}
	}
}
