package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Caches the class objects used to locate the schema type system for FileAuthorDocument.
 */
class FileAuthorDocumentClassLookup {
    /**
     * Filled on first use by the document type's initializer. It is a plain static with no
     * locking, so a race only repeats a lookup that gives the same class.
     */
    static Class documentClass = null;
    static Class authorClass = null;


    /**
     * Turns a checked ClassNotFoundException into NoClassDefFoundError so it can be thrown from a
     * static initializer. The original exception is kept as the cause.
     */
    static Class classForName(String classname) {
        try {
            return java.lang.Class.forName(classname);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
