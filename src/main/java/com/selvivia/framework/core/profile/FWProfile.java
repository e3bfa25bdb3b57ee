package com.selvivia.framework.core.profile;

/**
 * Delivers information about the framework.
 */
public class FWProfile extends SelviviaProfile implements ProductProfile {

  /**
   * The company names come from SelviviaProfile, whose getters are final and cannot be overridden
   * here.
   */
  public String getShortProductName() {
    return "Framework";
  }

  public String getFullProductName() {
    return "selvivia Framework";
  }

  public String getVersion() {
    return "1.0.0";
  }

  public int getBuildNumber() {
    return 0;
  }

}
