package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Holds Class objects loaded by name for the document interface, so static initialisers do not
 * need class literals.
 */
class HSDPABBClassLiterals {
  // Cached class of HSDPABBResourceAllocationDocument
  static Class documentClass;
  // Cached class of HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation
  static Class allocationClass;

  // Loads the class of the given name
  static Class classForName(String className) {
    try {
      // Loaded through the caller's class loader, which is also the loader that must hold the
      // schema resources.
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      // Rethrown as an Error with the original cause, because a static initialiser cannot throw a
      // checked exception.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
    }
  }
}
