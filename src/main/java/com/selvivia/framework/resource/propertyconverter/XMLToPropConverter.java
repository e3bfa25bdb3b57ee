/*
 * Writes one component resource back out as a .properties file. The constructor does all the work:
 * it loads the resource for the component, name and locale, stores the locale under
 * resource_locale, and hands each item to the property converter registered for its mime type,
 * which adds the item's entry. main parses the flags, uses the root dir when no target dir is
 * given, and builds the Locale through determineLocale.
 */
package com.selvivia.framework.resource.propertyconverter;

import com.selvivia.framework.applicationloader.RootDir;
import com.selvivia.framework.resource.AbstractComponent;
import com.selvivia.framework.resource.ConfigurationProperties;
import com.selvivia.framework.resource.Resource;
import com.selvivia.framework.resource.ResourceItem;
import com.selvivia.framework.resource.ResourceItemTypeManager;
import com.selvivia.framework.util.ExceptionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

/** 
 * This class converts a component resource into a properties file.
 */
public class XMLToPropConverter {

    /**
     * Converts a resource into a property file.
     * @param componentName The name of the component.
     * @param resourceName The name of the resource.
     * @param locale The locale.
     * @param targetDir The target directory.
     */
    public XMLToPropConverter(String componentName, String resourceName, Locale locale, String targetDir) {
        Resource resource = AbstractComponent.loadResource(componentName, resourceName, locale);
        // A missing resource ends the conversion with a ConverterException that names the
        // component, the resource and the root dir searched.
        if (resource == null)
            throw new ConverterException("No resource found. ('" + componentName + "','" + resourceName + "' in " + RootDir.getRootDir() + ")");
        Iterator keys = resource.getMyKeys();
        Properties properties = new Properties();
        // The locale is written only when given; PropToXMLConverter reads it back to choose its
        // output folder and file suffix.
        if (locale != null)
            properties.put(ConverterConstants.PROPERTY_LOCALE, locale.toString());
        while (keys.hasNext()) {            
            String key = (String) keys.next();
            ResourceItem item = resource.getResourceItem(key);
            ResourceItemConverter converter = ResourceItemTypeManager.getPropertyConverter(item.getMimeType());
            // Items whose mime type has no converter are reported and left out of the file.
            if (converter == null)
                System.err.println("Resource item '" + key + "' is  not convertable.");
            else
                converter.convertToProperty(item, properties, ConfigurationProperties.getComponentDirectory(componentName));
        }
        try {
            // Save the properties
            StringBuffer file = new StringBuffer(200);
            // With targetDir "out", component "comp" and resource "labels", the file is
            // "out/comp/labels.properties". The directory is created before the file name is
            // appended; the locale goes inside the file, not into its name.
            if (targetDir != null) {
                file.append(targetDir);
                file.append('/');
            }
            file.append(componentName);
            File dir = new File(file.toString());
            dir.mkdirs();
            file.append('/');
            file.append(resourceName);
            file.append(".properties");
            try (FileOutputStream out = new FileOutputStream(new File(file.toString()))) {
                // A null comment means store writes no comment text of its own.
                properties.store(out, null);
            }
        } catch (IOException e) {
            // The IOException is printed, then rethrown as the unchecked ConverterException with
            // the same message, which main catches.
            ExceptionUtil.printTrace(e);
            throw new ConverterException(e.getMessage());
        }
    }

    /** 
     * Start the Converter
     * @param args The arguments of a Java application.
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0)
            usage();
        String componentName = null;
        String resourceName = null;
        String targetDir = null;
        String locale = null;
        // Each value flag reads the following argument and skips past it; any other token calls
        // usage.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-l")) 
                locale = args[++i];
            else if (args[i].equals("-r"))
                resourceName = args[++i];
            else if (args[i].equals("-c"))
                componentName = args[++i];
            else if (args[i].equals("-src"))
                targetDir = args[++i];
            else
                usage();
        }
        // -c and -r are required; -l and -src are optional.
        if (resourceName == null || componentName == null)
            usage();
        if (targetDir == null)
            targetDir = RootDir.getRootDir();
        try {
            // The instance is not kept; constructing it performs the whole conversion.
            new XMLToPropConverter(componentName, resourceName, determineLocale(locale), targetDir);
        } catch (ConverterException e) {
            ExceptionUtil.printTrace(e);
            System.exit(-1);
        }
    }

    private static void usage() {
        System.out.println("java PropToXMLConverter -c ComponentName -r ResourceName [-l locale] [-src targetDirectory]");
        System.out.println("-c ComponentName (do not write the extension, the name only");
        System.out.println("-r ResourceName (do not write the extension, the name only");
        System.out.println("-l de_DE");
        System.out.println("-src Source directory");

        throw new ConverterException("Wrong usage.");
    }

    /**
     * Builds a locale from a string.
     * @param s Locale as string.
     * @return returns the <code>Locale</code> object.
     */
    public static Locale determineLocale(String s) {
        // Null or "" gives no locale, so the constructor writes no resource_locale key.
        if (s == null)
            return null;
        if (s.equals(""))
            return null;
        // StringTokenizer skips empty tokens: "de_DE" gives "de","DE"; "de__X" gives "de","X", so
        // X becomes the country; "a_b_c_d" has four tokens and calls usage, which throws.
        StringTokenizer st = new StringTokenizer(s, "_");
        String[] l = new String[3];
        int toks = st.countTokens();
        if (toks > 3) {
            System.err.println("Locale is invalid: " + s);
            usage();
        }
        for (int i = 0; i < toks; i++)
            l[i] = st.nextToken();
        // Unused slots become "" because the Locale constructor throws NullPointerException on
        // null; for "de", this gives new Locale("de", "", "").
        for (int i = 0; i < l.length; i++)
            if (l[i] == null)
                l[i] = "";
        return new Locale(l[0], l[1], l[2]);
    }
}
