package com.selvivia.framework.resource.propertyconverter;

/**
 * Contains all constants used in the property package.
 *
 */
public interface ConverterConstants {

    /**
     * The key for the locale inside the property file.
     */
    public final static String PROPERTY_LOCALE = "resource_locale";

}
