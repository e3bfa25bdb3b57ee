/*
 * Tests SettingMgr, a singleton that is reset by reflection before each test. The first test reads
 * a core file from the root directory, overrides a value at user level, saves it to
 * User.properties and falls back when the override is cleared. The second registers providers with
 * priority numbers and checks that a lower number is asked first.
 */
package com.selvivia.framework.setting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.selvivia.framework.applicationloader.RootDir;

public class SettingMgrTest {

	@TempDir
	File dir;

	@BeforeEach
	public void freshManager() throws Exception {
		// Nulling the private static instance makes getInstance build a new manager, so providers
		// registered in one test cannot leak into the next.
		Field f = SettingMgr.class.getDeclaredField("singletonInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void userValueOverridesCoreAndIsSaved() throws Exception {
		Files.writeString(new File(dir, "Core.properties").toPath(), "greeting=core hello\n");
		// The root directory is where Core.properties is found and where User.properties is later
		// read back.
		RootDir.setupRootDir(dir.getPath());
		SettingMgr mgr = SettingMgr.getInstance();
		mgr.setupDefaultProviders("Core.properties");
		assertEquals("core hello", mgr.getStringSetting("greeting"));

		// A write addressed to the core provider with the core: prefix is expected to return null
		// and leave the core value unchanged.
		assertNull(mgr.setSetting("core:greeting", "changed"));
		// An unprefixed write is expected to land in the user provider, which is also the return
		// value.
		assertSame(mgr.getProvider(SettingMgr.USER_PROVIDER), mgr.setSetting("greeting", "user hello"));
		assertEquals("user hello", mgr.getStringSetting("greeting"));
		assertEquals("core hello", mgr.getStringSetting("core:greeting"));
		assertTrue(mgr.saveSettings(null));
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(new File(dir, "User.properties"))) {
			saved.load(in);
		}
		assertEquals("user hello", saved.getProperty("greeting"));

		// An empty user value makes the lookup fall through to core again.
		mgr.setSetting("greeting", "");
		assertEquals("core hello", mgr.getStringSetting("greeting"));
		// The system: prefix reads the JVM's system properties.
		assertEquals(System.getProperty("java.version"), mgr.getStringSetting("system:java.version"));
	}

	@Test
	public void providersAreAskedByPriority() throws Exception {
		SettingMgr mgr = SettingMgr.getInstance();
		// Priority 10 is asked before 50, and 50 before 95. Key k exists in both low and high, so
		// high wins; k2 exists in both low and mid, so mid wins.
		mgr.addProvider("low", provider("low.properties", "k=low\nk2=low\n"), 95);
		mgr.addProvider("high", provider("high.properties", "k=high\n"), 10);
		mgr.addProvider("mid", provider("mid.properties", "k2=mid\n"), 50);
		assertEquals("high", mgr.getSetting("k"));
		assertEquals("mid", mgr.getSetting("k2"));

		// a file that cannot be read fails initialize, and the provider is not added
		PropertyFileProvider unreadable = new PropertyFileProvider();
		// A directory path cannot be loaded as a properties file.
		unreadable.setPropertyFileName(dir.getPath());
		mgr.addProvider("unreadable", unreadable, 1);
		assertNull(mgr.getProvider("unreadable"));
	}

	/**
	 * Writes the content to a file in the temp directory and returns a provider that is not yet
	 * registered.
	 */
	private PropertyFileProvider provider(String name, String content) throws Exception {
		File file = new File(dir, name);
		Files.writeString(file.toPath(), content);
		PropertyFileProvider provider = new PropertyFileProvider();
		provider.setPropertyFileName(file.getPath());
		return provider;
	}
}
