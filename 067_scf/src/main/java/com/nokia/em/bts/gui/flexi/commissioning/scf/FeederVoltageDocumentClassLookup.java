package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Caches the class objects used to locate the schema type system for FeederVoltageDocument.
 */
class FeederVoltageDocumentClassLookup {
    /**
     * Filled on first use by the document type's initializer. It is a plain static with no
     * locking, so two threads may both look the class up, and each gets the same class.
     */
    static Class documentClass = null;
    static Class voltageClass = null;


    /**
     * Turns a checked ClassNotFoundException into an unchecked error so it can be thrown from a
     * static field initializer. The original exception is kept as the cause.
     */
    static Class classForName(String classname) {
        try {
            return java.lang.Class.forName(classname);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
