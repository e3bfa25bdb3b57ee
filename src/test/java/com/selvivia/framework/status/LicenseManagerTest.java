/*
 * Checks that LicenseManager.loadLicense fails with a distinct reason code for each case: the key
 * file in the root directory is missing, holds only a line break, or is not coded text. Every
 * failure must leave no license info behind.
 */
package com.selvivia.framework.status;

import static org.junit.jupiter.api.Assertions.*;

import com.selvivia.framework.applicationloader.RootDir;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseManagerTest {

  @TempDir
  File dir;

  @AfterEach
  void resetRootDir() {
    // Resets the static root so later tests do not look in the deleted temp directory.
    RootDir.setupRootDir(System.getProperty("user.dir"));
  }

  /**
   * The helper writes TestLicense.key unless given null. Because the file stays in place between
   * calls, the missing-file case has to run first.
   */
  private LicenseException refusal(String licenseText) throws Exception {
    RootDir.setupRootDir(dir.getPath());
    if (licenseText != null)
      Files.writeString(new File(dir, "TestLicense.key").toPath(), licenseText);
    LicenseManager manager = new LicenseManager("Test", "1.0", null, null, true);
    LicenseException e = assertThrows(LicenseException.class, manager::loadLicense);
    assertNull(manager.getLicenseInfo());
    assertNotNull(e.getMessage());
    if (licenseText != null)
      assertTrue(e.getMessage().contains("TestLicense.key"), e.getMessage());
    return e;
  }

  @Test
  void refusesWithoutAValidLicenseFile() throws Exception {
    assertEquals(LicenseException.NOT_FOUND, refusal(null).getReason());
    assertEquals(LicenseException.EMPTY, refusal("\r\n").getReason());
    // Plain readable text is refused as invalid rather than parsed.
    assertEquals(LicenseException.INVALID, refusal("not a coded licence\n").getReason());
  }
}
