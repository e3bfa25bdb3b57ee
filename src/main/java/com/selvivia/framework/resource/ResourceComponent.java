package com.selvivia.framework.resource;

import java.io.IOException;
import java.util.Locale;

/**
 * An application is divided into components. Each component holds a set of
 * resources.
 * <P>
 * There are two different types of components: JAR components and directory
 * components.
 * 
 */
public interface ResourceComponent {

    /**
     * Return the name of the component. The name is typically used for
     * diagnostic messages.
     */
    public String getName();

    /**
     * The locale whose resources this component supplies.
     */
    public Locale getLocale();

    /**
     * The core interface method: it returns a resource instance identified by
     * the resource name. If the resource instance has not been loaded yet, it
     * is read from the corresponding resource files.
     */
    public Resource getResource(String resourceName);

    /**
     * For a JAR component this is the path of the JAR file, and determineFilePathForMessages puts
     * it before file paths.
     */
    public String getComponentPath();

    /**
     * Should the resource be read when the component is initialized?
     */
    public boolean readOnInitialize();

    /**
     * Returns the contents of the file determined by the path as a byte array.
     * Can be used to retrieve binary files from a component.
     * 
     * @param path
     *            the path pointing to the file
     * @exception IOException
     *                if an I/O error occurs
     */
    public byte[] readFileByteArray(String path) throws IOException;

    /**
     * Forms a file-path to be used for messages. The path points to a file
     * within the component.
     * 
     * @param filePath
     *            the component's relative file path.
     * @return the absolute file path.
     */
    String determineFilePathForMessages(String filePath);

    /**
     * Load all resources. Include LazyLoadResources as well.
     */
    void loadAllResources();

}
