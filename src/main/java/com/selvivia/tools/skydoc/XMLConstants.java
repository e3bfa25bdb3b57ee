package com.selvivia.tools.skydoc;

/** Constants for Skydoc's XML reporter output. */
public class XMLConstants {
   /** Root node. */
   public static final String EL_ROOT             = "Checker";
   /** Skydoc's entry. */
   public static final String EL_GENERIC_ITEM     = "generic-item";
   /** Name of Skydoc's entry. */
   public static final String EL_GENERIC_ITEM_NAME   = "Javadoc Documentation";
   /** The message entry. */
   public static final String EL_RESULT           = "result";
   /** The description entry. */
   public static final String EL_DESCRIPTION      = "description";
   /** The source code entry. */
   public static final String EL_SOURCE           = "source";
   /** The line entry in an XML checker result file. */
   public static final String EL_LINE             = "line";

   /** Name attribute. */
   public static final String ATTR_NAME           = "name";
}
