package com.selvivia.framework.core.profile;

/**
 * Holds company information about the product.
 */
public class SelviviaProfile implements CompanyProfile {


  /**
   * Final, so every profile extending this class reports the same company names.
   */
  public final String getShortCompanyName() {
    return "selvivia";
  }

  public final String getFullCompanyName() {
    return "selvivia AG";

  }
}
