package com.selvivia.framework.resource;

import com.selvivia.framework.log4j.LogUtil;
import com.selvivia.framework.util.CollectionUtil;
import com.selvivia.framework.util.iterator.EnumerationIterator;
import com.selvivia.framework.util.xml.XMLException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * A component whose resources are entries of one JAR file at componentPath. The file is opened
 * only while a resource or the name list is read, and it is closed again afterwards.
 */
public class JARComponent extends AbstractComponent {

    // [member variables] ======================================================

    protected static String JAR_EXTENSION = ".jar";

    /** A table of resources. The key value identifies the resource. */
    private Map resourceTable;

    /**
     * Non-null only while readResource or getResourceNameList runs. At any other time
     * determineFileInputStream, and with it readFileByteArray, throws IOException.
     */
    private JarFile openedJarFile;


    // [constructors] ==========================================================

    public JARComponent(String componentName, Locale locale, String componentPath) {
        super(componentName, locale);
        setComponentPath(componentPath);

    }


    // [public] ================================================================

    public boolean readOnInitialize() {
        return true;
    }

    // [ResourceComponent implementation] ======================================

    public Resource getResource(String resourceName) {
        // A null table means nothing has been read yet. A name that is not in the table yet is
        // read from the JAR, and readResource caches it.
        if (resourceTable == null) {
            // lazily read resource
            return readResource(resourceName);
        }
        else {
            Object resource = resourceTable.get(resourceName);
            if (resource != null) {
                return (Resource) resource;
            }
            else {
                return readResource(resourceName);
            }
        }
    }

    public byte[] readFileByteArray(String path) throws IOException {
        InputStream iStream = determineFileInputStream(path);
        if (iStream == null) {
            return null;
        }
        return iStream.readAllBytes();
    }

    /**
     * Example: componentPath "lib/app.jar" and filePath "res/a.xml" give "lib/app.jar:res/a.xml".
     * Without a component path only the file path remains.
     */
    public String determineFilePathForMessages(String filePath) {
        StringBuffer retVal = new StringBuffer(200);

        if (componentPath != null) {
            retVal.append(componentPath);
            retVal.append(':');
        }
        retVal.append(filePath);

        return retVal.toString();
    }

    // [private/protected] =====================================================


    private Resource readResource(String resourceName) throws IllegalArgumentException {
        // Checked before caching, so the table never gets a null key.
        if (resourceName == null) {
            throw new IllegalArgumentException("Resource name must not be null.");
        }
        ResourceImpl resource = new ResourceImpl(resourceName, this);
        if (resourceTable == null) {
            resourceTable = new HashMap();
        }
        // Cached before the JAR is read, so a resource whose reading failed stays in the table and
        // is not read again.
        resourceTable.put(resourceName, resource);

        String fullRName = determineResourceFileName(resourceName);
        // An import of the same component reads its resource through here while this one is
        // read; afterwards this resource goes on with its own JAR.
        JarFile importingJarFile = openedJarFile;

        try {
            openedJarFile = new JarFile(componentPath);
            ZipEntry entry = openedJarFile.getEntry(fullRName);
            if (entry == null) {
                return new EmptyResource(resourceName, this);
            }

            // The entry stream is usable only while openedJarFile is open, so parsing must finish
            // before the finally block closes the file.
            InputSource source = new InputSource(openedJarFile.getInputStream(entry));

            readResource(source, resource);

        }
        catch (XMLException e) {
            // XML and I/O errors are only logged. The resource is returned with whatever items
            // were read before the error.
            Logger log = Logger.getLogger("framework");
            log.error(LogUtil.format("XML error reading resource file ''{0}'' (component: ''{1}'')", new Object[] {
                    fullRName, getName(), e }));
        }
        catch (IOException e) {
            Logger log = Logger.getLogger("framework");
            log.error(LogUtil.format("I/O error reading resource file ''{0}'' (component: ''{1}'')", new Object[] {
                    fullRName, getName(), e }));
        }
        finally {
            if (openedJarFile != null) {
                try {
                    openedJarFile.close();
                }
                catch (IOException ignore) {
                }
            }
            openedJarFile = importingJarFile;
        }

        return resource;
    }

    /**
     * Read a file from the list of files in the jar-file.
     * <p>
     * The file to be read must be a part of the resource jar-file.
     * 
     * @param path
     *            a relative file path to be read from the jar-file.
     * @return null if the file does not exist, else a stream of the file's bytes.
     */
    private InputStream determineFileInputStream(String path) throws IOException {

        if (path == null) {
            return null;
        }

        if (openedJarFile == null) {
            throw new IOException("JAR file is currently closed. Access denied.");
        }

        ZipEntry entry = openedJarFile.getEntry(path);
        if (entry == null) {

            return null;
        }

        return openedJarFile.getInputStream(entry);
    }

    /**
     * Returns each entry name up to the first occurrence of the locale suffix and RESOURCE_EXTENSION
     * ("_de.xml" with locale de). They may appear anywhere in the name, not only at its end, and
     * entries without them are skipped.
     * Returns null on an I/O error.
     */
    protected String[] getResourceNameList() {
        try {
            // the jar file name and location is defined by componentPath
            openedJarFile = new JarFile(componentPath);

            // iterate the files that are contained in the jar file
            ArrayList resourceNames = new ArrayList();
            Iterator it = new EnumerationIterator(openedJarFile.entries());
            while (it.hasNext()) {
                ZipEntry file = (ZipEntry) it.next();
                String name = file.getName();

                int pos = name.indexOf(determineResourceFileName(""));
                if (pos == -1) {
                    // this entry is no resource file
                    continue;
                }

                resourceNames.add(name.substring(0, pos));
            }

            return CollectionUtil.toStringArray(resourceNames);

        }
        catch (IOException e) {
            Logger log = Logger.getLogger("framework");
            log.error(new StringBuffer().append("I/O error reading component file ''").append(getName()).append("''")
                    .toString(), e);
            return null;

        }
        finally {
            if (openedJarFile != null) {
                try {
                    openedJarFile.close();
                }
                catch (IOException ignore) {
                }
                openedJarFile = null;
            }
        }
    }

}
