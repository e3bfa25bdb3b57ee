/*
 * Accessors for a company's short and full names, which ProductProfile extends.
 */
package com.selvivia.framework.core.profile;

/**
 * Company profile data.
 */
public interface CompanyProfile {

  String getShortCompanyName();
  String getFullCompanyName();

}
