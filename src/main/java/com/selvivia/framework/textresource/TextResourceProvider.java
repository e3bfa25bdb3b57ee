package com.selvivia.framework.textresource;

import java.util.Locale;

/**
 * Source of localized texts, looked up by locale and resource key.
 */
public interface TextResourceProvider {
  /**
   * Get a string from the locale dependant stringtable.
   *
   * @param locale
   * @param key     resource-key
   */
  public String getString(Locale locale, String key);

  /**
   * Get a string from the locale dependant stringtable and put in the parameters of message.format.
   *
   * @param locale
   * @param key     resource-key
   * @param args    format arguments
   */
  public String formatString(Locale locale, String key, Object[] args);
}
