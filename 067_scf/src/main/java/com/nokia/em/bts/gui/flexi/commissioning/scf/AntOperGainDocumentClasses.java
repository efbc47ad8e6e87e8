package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Holds the Class objects that the schema type initializers cache, so each class is looked up by
 * name at most once per field.
 */
class AntOperGainDocumentClasses {


  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Rethrown as an Error so that it can be raised inside a static field initializer, where
      // checked exceptions are not allowed; the original cause is kept.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  // Filled in lazily by the schema type initializers
  static Class antOperGainDocumentClass;
  /**
   * Starts null and is set the first time AntOperGain.type is initialized.
   */
  static Class antOperGainClass;
}
