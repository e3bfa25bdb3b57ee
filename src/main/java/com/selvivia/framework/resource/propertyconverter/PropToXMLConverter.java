/*
 * Reads a .properties file and writes an XML resource: a root "resource" element with one "item"
 * element per key. convert builds the input path from the optional source dir and component name,
 * loads the properties, and for each key takes the first mime type in SupportedMimeTypes whose
 * registered converter accepts the key and value; that converter fills the item element. The
 * setters must run before convert, which reads componentName and sourceDir. The resource_locale
 * key becomes no item but sets the output folder and the file suffix.
 */
package com.selvivia.framework.resource.propertyconverter;

import com.selvivia.framework.resource.ConfigurationProperties;
import com.selvivia.framework.resource.ResourceItemTypeManager;
import com.selvivia.framework.resource.SupportedMimeTypes;
import com.selvivia.framework.util.ExceptionUtil;
import com.selvivia.framework.util.xml.DOMFactory;
import com.selvivia.framework.util.xml.XMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;

/**
 * This class converts property files into our xml-Format of a resource.
 */
public class PropToXMLConverter {

    /**
     * Replaced with a fresh instance on every convert call.
     */
    private Properties prop;
    private String inputFileName;
    private String componentName;
    private String sourceDir;
    /**
     * Taken from the resource_locale key during convert; null if the file has no such key.
     */
    private String locale;

    /**
     * Creates a new PropToXMLConverter from a property file.
     * @param propFile The filename of the properties.
     * @throws IOException
     */
    public PropToXMLConverter(String propFile) throws IOException {
        inputFileName = propFile;
    }

    /** Sets the component name.
     * @param name The name.
     */
    public void setComponentName(String name) {
        componentName = name;;
    }

    /**
     * Sets the source dir.
     * @param dir The directory.
     */
    public void setSourceDir(String dir) {
        sourceDir = dir;
    }

    /**
     * Converts the property file to *.xml-File.
     * @throws IOException
     */
    public void convert() throws IOException {
        prop = new Properties();
        StringBuffer file = new StringBuffer(200);
        // With sourceDir "src", component "comp" and file "labels", the path is
        // "src/comp/labels.properties"; a null part is left out together with its slash.
        if (sourceDir != null) {
            file.append(sourceDir);
            file.append('/');
        }
        if (componentName != null) {
            file.append(componentName);
            file.append('/');
        }
        file.append(inputFileName);
        file.append(".properties");
        String filename = file.toString();
        try (FileInputStream in = new FileInputStream(filename)) {
            prop.load(in);
        }
        // Passed to each converter as the directory for local files, and used as the base of the
        // output path.
        String parentDir = ConfigurationProperties.getComponentDirectory(componentName);
        DocumentImpl doc = (DocumentImpl) DOMFactory.createDocument("resource");
        doc.setErrorChecking(false);
        Element root = doc.getDocumentElement();
        // Gains "_" plus the locale of the resource_locale key, read before any item. For example,
        // "comp" with "de_DE" becomes "comp_de_DE".
        String componentNameWithLocale = componentName;
        locale = prop.getProperty(ConverterConstants.PROPERTY_LOCALE);
        if (locale != null) 
            componentNameWithLocale += "_"+ locale;
        Enumeration keys = prop.propertyNames();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = (String) prop.get(key);
            if (key.equals(ConverterConstants.PROPERTY_LOCALE)) {
                continue;
            } else {
                String mimeType = null;
                ResourceItemConverter converter = null;
                // The order of SUPPORTED_MIME_TYPES decides which converter wins when several
                // accept a key, and a type with no registered converter is skipped. Resetting
                // converter at the end of each pass leaves it null after the loop unless a break
                // happened; after a break, mimeType still names the matched type.
                for (int i = 0; i < SupportedMimeTypes.SUPPORTED_MIME_TYPES.length; i++) {
                    mimeType = SupportedMimeTypes.SUPPORTED_MIME_TYPES[i];
                    converter = ResourceItemTypeManager.getPropertyConverter(mimeType);
                    if (converter != null) {
                        if (converter.canBeAppliedTo(key, value))
                            break;
                    }
                    converter = null;
                }
                if (converter == null) {
                    // Keys that no converter accepts are reported and skipped; the other keys are
                    // still converted.
                    System.err.println("Resource '" + key + "' is not valid, not supported or not to identify.");
                } else {
                    // The item gets the key as its name and the matched mime type as its type
                    // before the converter adds its content, such as a text node with the value.
                    Element property = createPropertyElement(key, mimeType);
                    converter.convertToElement(property, value, parentDir, componentNameWithLocale);
                    root.appendChild(property);
                }
            }
        }
        // With parentDir "res", component "comp", file "labels" and locale "de_DE", the output is
        // "res/comp_de_DE/labels_de_DE.xml"; without a locale it is "res/comp/labels.xml".
        StringBuffer out = new StringBuffer(200);
        out.append(parentDir);
        out.append('/');
        out.append(componentNameWithLocale);
        out.append('/');
        out.append(inputFileName);
        if (locale != null) {
            out.append('_');
            out.append(locale);
        }
        out.append(".xml");
        File fout = new File(out.toString());
        // Creates the component folder if it is missing, so opening the output stream finds its
        // directory.
        fout.getParentFile().mkdirs();
        PrintWriter writer = new PrintWriter(new FileOutputStream(fout));
        writer.print(XMLUtil.serialize(doc));
        writer.flush();
        writer.close();
    }

    /*
     * Creates a "item" element with the name and the type.
     */
    private Element createPropertyElement(String name, String type) {
        Element propertyElement = DOMFactory.createElement("item");
        propertyElement.setAttribute("name", name);
        propertyElement.setAttribute("type", type);
        return propertyElement;
    }

    /**
     * Main method.
     * arg0 ==> Property file name (without extension)
     * -c => Name of the component. Can be ommited.
     * -src => Source directory. Can be ommited.
     * @param args The arguments.
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        // This call is outside the try below, so with no arguments the ConverterException from
        // usage leaves main instead of leading to exit(-1).
        if (args.length == 0)
            usage();
        try {
        	PropToXMLConverter ptx = new PropToXMLConverter(args[0]);
            for (int i = 1; i < args.length; i++) {
                // Only "-c" is matched case-insensitively through temp; "-src" must match exactly.
                // Any other flag, or a flag with no value after it, calls usage, which throws.
                String temp = args[i].toLowerCase();
                if (temp.equals("-c")) { // Component name
                    if (args.length <= i + 1) usage();
                    ptx.setComponentName(args[++i]);
                } else if (args[i].equals("-src")) {
                    if (args.length <= i + 1) usage();
                    ptx.setSourceDir(args[++i]);
                } else
                    usage();
            }
            // Runs once, after all options have been applied.
            ptx.convert();
        } catch (ConverterException e) {
            ExceptionUtil.printTrace(e);
            System.exit(-1);
        }
    }

    /**
     * Prints the syntax and always throws, so no caller continues after it.
     */
    private static void usage() {
        System.err.println("java PropToXMLConverter -p PropertyFileName (without extension) -c componentName [-src sourceDir]");
        throw new ConverterException("Wrong usage.");        
    }
}
