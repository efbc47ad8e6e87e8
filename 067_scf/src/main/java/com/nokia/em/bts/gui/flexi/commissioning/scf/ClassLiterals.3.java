package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Lazily resolved class objects used to locate the schema type system.
 */
class ClassLiterals {

  /**
   * Stays null until the first type lookup, then caches the class.
   */
  static Class classPHSFilterDocument;  
  static Class classPHSFilterDocumentPHSFilter;  
  static Class classPHSFilterDocumentPHSFilterTotalDelay;  
  
    /**
     * Turns a checked lookup failure into an Error, so it can be thrown from static field
     * initializers.
     */
    static Class classForName(String typeName)
    {
      try
      {
        return Class.forName(typeName);
      }
      catch (ClassNotFoundException cnfe)
      {
        // Keeps the original exception as the cause, so the missing class name stays visible in
        // the stack trace.
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
      }
    }

}
