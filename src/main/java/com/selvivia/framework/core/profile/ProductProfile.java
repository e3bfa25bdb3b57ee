/*
 * Adds product names, a version string and an integer build number to the company names.
 */
package com.selvivia.framework.core.profile;

/**
 * Product profile data.
 */
public interface ProductProfile extends CompanyProfile {

  String getShortProductName();
  String getFullProductName();

  String getVersion();
  int getBuildNumber();

}
