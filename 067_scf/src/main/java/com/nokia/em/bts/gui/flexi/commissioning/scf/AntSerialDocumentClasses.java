package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Caches the Class objects for the AntSerial schema type initializers so that each lookup by name
 * happens at most once per field.
 */
class AntSerialDocumentClasses {


  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Wrapped in an Error so the failure can leave a static initializer, keeping the
      // ClassNotFoundException as the cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  // Filled in lazily by the schema type initializers
  static Class antSerialDocumentClass;
  /**
   * Starts null and is set the first time AntSerial.type is initialized.
   */
  static Class antSerialClass;
}
