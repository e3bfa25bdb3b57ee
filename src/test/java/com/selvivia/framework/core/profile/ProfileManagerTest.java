/*
 * Checks that `ProfileManager` keeps the product profile it is given and hands back that same
 * instance. The names an `FWProfile` reports are read through the manager.
 */
package com.selvivia.framework.core.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ProfileManagerTest {
    @Test
    void handsBackTheProfileSet() {
        ProductProfile profile = new FWProfile();
        ProfileManager.setProductProfile(profile);
        assertSame(profile, ProfileManager.getProductProfile());
        assertEquals("selvivia AG", ProfileManager.getProductProfile().getFullCompanyName());
        assertEquals("selvivia Framework", ProfileManager.getProductProfile().getFullProductName());
    }
}
