/*
 * Serves text strings by key from properties files in one directory, with a locale-specific file
 * falling back to a default file. The constructor loads the default file path/baseName.properties
 * and fails if it cannot be read. getString loads path/baseName_<locale>.properties on the first
 * request for each locale and caches the result. formatString fills in the found text through
 * MessageFormat.
 */
package com.selvivia.framework.textresource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class PropertyTextResourceProvider
  implements TextResourceProvider {

  private String     path;
  private String     baseName;
  /**
   * Maps each requested Locale to its loaded Properties, or to an empty string when that locale
   * has no readable file, so a missing file is looked up only once.
   */
  private Map        localeToResource;
  private Properties dfltResource;

  public PropertyTextResourceProvider(String path, String baseName)
    throws FileNotFoundException {
    super();
    this.path              = path;
    this.baseName          = baseName;
    localeToResource       = new HashMap();
    // A null locale selects the file without a locale suffix; a null result means the file was
    // missing or failed to load.
    dfltResource           = readPropertyFile(null);
    if (dfltResource == null)
      throw new FileNotFoundException("Cannot read property file '" + 
        path + '/' + baseName + ".properties'");
   
  }

  protected Properties readPropertyFile(Locale locale) {
    // Builds path, separator, baseName, then "_" and the locale, then ".properties"; path "res",
    // baseName "texts" and Locale.GERMANY give res/texts_de_DE.properties where the separator is
    // '/'.
    StringBuffer sb = new StringBuffer(path);
    sb.append(File.separator);
    sb.append(baseName);
    if (locale != null) {
      sb.append('_');
      sb.append(locale);
    }
    sb.append(".properties");
    String fileName = sb.toString();
    try (FileInputStream fis = new FileInputStream(fileName)) {
      Properties properties = new Properties();
      properties.load(fis);
      return properties;
    } catch (FileNotFoundException fnfex) {
    } catch (IOException ioex) {
    }
    // Reached when the file is missing or loading throws; both cases yield null.
    return null;
  }

  public String getString(Locale locale, String key) {
    String result = null;

    if (locale != null) {
      Properties props = null;
      Object o = localeToResource.get(locale);
      if (o != null) {
        // A cached value that is not Properties is the empty-string marker, leaving props null so
        // the default file answers.
        if (o instanceof Properties)
          props = (Properties)o;
      }
      else {
        props = readPropertyFile(locale);
        if (props != null)
          localeToResource.put(locale, props);
        else
          localeToResource.put(locale, "");
      }
      if (props != null)
        result = props.getProperty(key);
    }

    // Also reached for a null locale or a key absent from the locale file; gives null if the
    // default file lacks the key too.
    if (result == null)
      result = dfltResource.getProperty(key);

    return result;
  }

  /**
   * Get a string from the locale dependant stringtable and put in the parameters of message.format.
   *
   * @param locale locale
   * @param key resource-key
   * @param args format arguments
   * @return formatted string
   */
  public String formatString(Locale locale, String key, Object[] args) {
    String text = getString(locale, key);
    // A missing key yields null rather than passing null to MessageFormat.
    if (text == null)
      return null;
    return MessageFormat.format(text, args);
  }
}
