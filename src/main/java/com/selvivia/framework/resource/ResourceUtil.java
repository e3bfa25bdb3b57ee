package com.selvivia.framework.resource;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * This class provides some convenience wrappers for access to resources. It
 * provides shortcut methods for formatting messages and automatic value
 * conversions.
 * 
 */
public class ResourceUtil {

    /** Private constructor. */
    private ResourceUtil() {
        super();
    }

    /*
     * Just like formatMsg(String componentName, String resourceName, String
     * key, Object[ ] args), but the resource is already given.
     */
    public static String formatMsg(Resource resource, String key, Object args[]) {

        // Formatting is left to the resource. The other overloads that take a Resource format with
        // MessageFormat themselves.
        return resource.getString(key, args);
    }

    /**
     * Retrieves the resource from the given component and using the given
     * arguments, forms the final message.
     * <P>
     * The resource is accessed using ComponentManager.getResource(), so it must
     * already be initialized.
     * 
     * @param args
     *            the arguments used to format the message.
     * @return the formated message.
     */
    public static String formatMsg(String componentName, String resourceName, String key, Object args[]) {

        // The resource is looked up on every call; nothing is cached here.
        Resource resource = ComponentManager.getResource(componentName, resourceName);

        return formatMsg(resource, key, args);
    }

    /**
     * Retrieves the resource from the given component and using the given
     * arguments, forms the final message. The message will be returned in
     * the given locale.
     * <P>
     * The resource is accessed using ComponentManager.getResource(), so it must
     * already be initialized.
     * 
     * @param args
     *            the arguments used to format the message.
     * @return the formated message.
     */
    public static String formatMsg(String componentName, String resourceName, Locale locale, String key,
            Object args[]) {

        // Same as the overload without a locale, but the resource is chosen for the given locale.
        Resource resource = ComponentManager.getResource(componentName, resourceName, locale);

        return formatMsg(resource, key, args);
    }

    /*
     * Formats the message of the given resource with a single argument.
     */
    public static String formatMsg(Resource resource, String key, Object arg1) {
        // MessageFormat treats single quotes in the pattern as quote characters, so a literal
        // quote is written ''. Example: "File {0} missing" with "a.txt" gives "File a.txt
        // missing".
        String msg = resource.getString(key);
        msg = MessageFormat.format(msg, arg1);

        return msg;
    }

    /*
     * Formats the message of the given resource with two arguments.
     */
    public static String formatMsg(Resource resource, String key, Object arg1, Object arg2) {
        String msg = resource.getString(key);
        msg = MessageFormat.format(msg, arg1, arg2);

        return msg;
    }

    /*
     * Formats the message of the given resource with three arguments.
     */
    public static String formatMsg(Resource resource, String key, Object arg1, Object arg2, Object arg3) {
        String msg = resource.getString(key);
        msg = MessageFormat.format(msg, arg1, arg2, arg3);

        return msg;
    }

    /**
     * Retrieves the resource from the given component and using the given
     * argument, forms the final message.
     * <P>
     * The resource is accessed using ComponentManager.getResource(), so it must
     * already be initialized.
     * 
     * @param arg1
     *            the argument used to format the message.
     * @return the formated message.
     */
    public static String formatMsg(String componentName, String resourceName, String key, Object arg1) {

        Resource resource = ComponentManager.getResource(componentName, resourceName);

        // The argument is wrapped in an array and formatted by the resource, not by the
        // one-argument MessageFormat overload.
        return formatMsg(resource, key, new Object[] { arg1 });
    }

    /**
     * Retrieves the resource from the given component and using the given
     * arguments, forms the final message.
     * <P>
     * The resource is accessed using ComponentManager.getResource(), so it must
     * already be initialized.
     * 
     * @param arg1
     *            the 1st argument used to format the message.
     * @param arg2
     *            the 2nd argument used to format the message.
     * @return the formated message.
     */
    public static String formatMsg(String componentName, String resourceName, String key, Object arg1,
            Object arg2) {

        Resource resource = ComponentManager.getResource(componentName, resourceName);

        return formatMsg(resource, key, new Object[] { arg1, arg2 });
    }

    /**
     * Retrieves the resource from the given component and using the given
     * arguments, forms the final message.
     * <P>
     * The resource is accessed using ComponentManager.getResource(), so it must
     * already be initialized.
     * 
     * @param arg1
     *            the 1st argument used to format the message.
     * @param arg2
     *            the 2nd argument used to format the message.
     * @param arg3
     *            the 3rd argument used to format the message.
     * @return the formated message.
     */
    public static String formatMsg(String componentName, String resourceName, String key, Object arg1,
            Object arg2, Object arg3) {

        Resource resource = ComponentManager.getResource(componentName, resourceName);

        return formatMsg(resource, key, new Object[] { arg1, arg2, arg3 });
    }

    /**
     * Retrieves the resource from the given component and using the given
     * argument, forms the final message. The message will be returned in
     * the given locale.
     * <P>
     * The resource is accessed using ComponentManager.getResource(), so it must
     * already be initialized.
     * 
     * @param arg1
     *            the argument used to format the message.
     * @return the formated message.
     */
    public static String formatMsg(String componentName, String resourceName, Locale locale, String key,
            Object arg1) {

        Resource resource = ComponentManager.getResource(componentName, resourceName, locale);

        return formatMsg(resource, key, new Object[] { arg1 });
    }

    /**
     * Retrieves the resource from the given component and using the given
     * arguments, forms the final message. The message will be returned in
     * the given locale.
     * <P>
     * The resource is accessed using ComponentManager.getResource(), so it must
     * already be initialized.
     * 
     * @param arg1
     *            the 1st argument used to format the message.
     * @param arg2
     *            the 2nd argument used to format the message.
     * @return the formated message.
     */
    public static String formatMsg(String componentName, String resourceName, Locale locale, String key,
            Object arg1, Object arg2) {

        Resource resource = ComponentManager.getResource(componentName, resourceName, locale);

        return formatMsg(resource, key, new Object[] { arg1, arg2 });
    }

    /**
     * Retrieves the resource from the given component and using the given
     * arguments, forms the final message. The message will be returned in
     * the given locale.
     * <P>
     * The resource is accessed using ComponentManager.getResource(), so it must
     * already be initialized.
     * 
     * @param arg1
     *            the 1st argument used to format the message.
     * @param arg2
     *            the 2nd argument used to format the message.
     * @param arg3
     *            the 3rd argument used to format the message.
     * @return the formated message.
     */
    public static String formatMsg(String componentName, String resourceName, Locale locale, String key,
            Object arg1, Object arg2, Object arg3) {

        Resource resource = ComponentManager.getResource(componentName, resourceName, locale);

        return formatMsg(resource, key, new Object[] { arg1, arg2, arg3 });
    }

    /**
     * The default is used only for a missing or null value; an empty string is returned as it is.
     */
    public static String getOptionalString(Resource res, String key, String defaultValue) {

        String result = getOptionalString(res, key);
        if (result != null) {
            return result;
        }

        return defaultValue;
    }

    public static String getOptionalString(Resource res, String key) {

        // A null resource gives null. Only MissingResourceException counts as absent, and other
        // exceptions from the resource propagate.
        if (res == null) {
            return null;
        }

        try {
            return res.getString(key);
        }
        catch (MissingResourceException e) {
            return null;
        }
    }

    public static Object getOptionalObject(Resource res, String key) {

        if (res != null) {
            try {
                // Same rules as getOptionalString: a null resource or a missing key gives null.
                return res.getObject(key);
            }
            catch (MissingResourceException e) {
                return null;
            }
        }

        return null;
    }

    public static Integer getOptionalInteger(Resource res, String key) {

        if (res != null) {
            String value = null;
            try {
                value = res.getString(key);
            }
            catch (MissingResourceException e) {
            }

            if (value != null) {
                // Only a missing key is optional. A value that is not a decimal integer, such as
                // "12a" or "", throws NumberFormatException. "42" gives 42.
                return new Integer(value);
            }
        }

        return null;
    }

    public static int getOptionalInt(Resource res, String key, int dflt) {

        if (res != null) {
            String value = null;
            try {
                value = res.getString(key);
            }
            catch (MissingResourceException e) {
                /*
                 * optional, just return the default value
                 */
            }

            if (value != null) {
                // A non-numeric value throws NumberFormatException instead of returning dflt.
                return new Integer(value).intValue();
            }
        }

        return dflt;
    }

    public static char getOptionalChar(Resource res, String key, char dflt) {

        if (res != null) {
            String value = null;
            try {
                value = res.getString(key);
            }
            catch (MissingResourceException e) {
                /*
                 * optional, just return the default value
                 */
            }

            if (value != null) {
                // A one-character value is taken literally: "7" gives '7', not the char with code
                // 7.
                if (value.length() == 1) {
                    return value.charAt(0);
                }

                // Longer values are char codes: "65" gives 'A'. The cast keeps the low 16 bits, so
                // "65601" also gives 'A'. An empty or non-numeric value throws
                // NumberFormatException.
                return (char) new Integer(value).intValue();
            }

        }

        return dflt;
    }

}
