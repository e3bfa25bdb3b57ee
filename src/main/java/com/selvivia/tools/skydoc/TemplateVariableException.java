package com.selvivia.tools.skydoc;

/**
 * Thrown when a template variable specification is invalid.
 * Only used for error messages.
 */
public class TemplateVariableException extends Exception {

   /**
    * Package-private: raised only inside this package, e.g. by parseArgumentIndex after it has
    * logged the error.
    */
   TemplateVariableException(String s) {
      super(s);
   }

} // class TemplateVariableException
