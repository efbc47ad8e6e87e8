package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Holds Class objects loaded by name for the document interfaces, which their static type fields
 * fill in lazily.
 */
class HSUPABBClassLiterals {
  // Cached class of HSUPABBDecodingCapacityDocument
  static Class documentClass;
  // Cached class of HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity
  static Class decodingCapacityClass;

  // Loads the class of the given name
  static Class classForName(String className) {
    try {
      // Loaded through this class's own class loader, which must also be able to see the schema
      // resources.
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      // Wrapped as an Error that keeps the original cause, because static field initialisers
      // cannot throw checked exceptions.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
    }
  }
}
