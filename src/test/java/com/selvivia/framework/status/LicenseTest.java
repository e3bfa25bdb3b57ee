/*
 * Tests License reading colon-separated key and value text, writing the same text back, and
 * copying either through clone or through copyFrom with a copy mode.
 */
package com.selvivia.framework.status;

import static org.junit.jupiter.api.Assertions.*;

import com.selvivia.framework.core.common.Copyable;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class LicenseTest {

  /**
   * The keys client-ip and property repeat, and their order is kept. The date 300131 is read as
   * year 2030, month 1, day 31. The round trip needs this exact key order and the trailing colon.
   */
  private static final String TEXT = "product:Test:product-version:1.0:customer:ACME:"
      + "client-ip:10.0.0.1:client-ip:10.0.0.2:unit:sales:expiration-date:300131:"
      + "user-count:5:object-count:100:property:color=blue:property:color=red:";

  @Test
  void parsesAndWritesThePlainLicenceText() {
    License license = new License();
    license.parseLicense(TEXT);
    assertEquals("Test", license.getProduct());
    assertEquals(2030, license.getExpirationYear());
    assertEquals(1, license.getExpirationMonth());
    assertEquals(31, license.getExpirationDay());
    assertArrayEquals(new String[] {"10.0.0.1", "10.0.0.2"}, license.getClientIPs());
    // Each property value is name=value; the values for color come back in file order.
    assertEquals(Arrays.asList("blue", "red"), license.getPropertyValues("color"));
    assertFalse(license.isGod());
    // The written text must match the input character for character.
    assertEquals(TEXT, license.toLicenseString());
  }

  @Test
  void refusesABadText() {
    // The cases are a key with no value, a value with no closing colon, a non-numeric count, and
    // an unknown key; each must be refused as INVALID.
    String[] bad = {"product", "product:Test", "user-count:many:", "colour:blue:"};
    for (int i = 0; i < bad.length; i++) {
      String text = bad[i];
      LicenseException e =
          assertThrows(LicenseException.class, () -> new License().parseLicense(text), text);
      assertEquals(LicenseException.INVALID, e.getReason());
    }
  }

  @Test
  void copiesTheListsAsTheModeSays() throws Exception {
    License license = new License();
    license.parseLicense(TEXT);
    // clone is expected to copy deeply, so both the list and its elements are new objects.
    License copy = (License) license.clone();
    assertEquals(TEXT, copy.toLicenseString());
    assertNotSame(license.getUnitDummies(), copy.getUnitDummies());
    assertNotSame(license.getUnitDummies().get(0), copy.getUnitDummies().get(0));

    License shallow = new License();
    // COPY_SHALLOW is expected to make a new list that holds the same element objects.
    shallow.copyFrom(license, Copyable.COPY_SHALLOW);
    assertNotSame(license.getUnitDummies(), shallow.getUnitDummies());
    assertSame(license.getUnitDummies().get(0), shallow.getUnitDummies().get(0));
  }
}
