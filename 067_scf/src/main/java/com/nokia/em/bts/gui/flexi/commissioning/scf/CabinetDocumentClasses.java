package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Caches the class objects whose class loaders are used to locate
 * the schema type system.
 */
class CabinetDocumentClasses {
    /**
     * Each field is filled on first use by the matching type initializer and is null before that;
     * a repeated lookup only returns the same class.
     */
    static Class cabinetDocumentClass;
    static Class cabinetClass;
    static Class cabinetIdClass;

    /**
     * This turns a missing class into an error so it can be thrown from a static field
     * initializer, where checked exceptions are not allowed.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // NoClassDefFoundError has no constructor that takes a cause, so the original
            // exception is attached through initCause.
            NoClassDefFoundError n = new NoClassDefFoundError();
            n.initCause(e);
            throw n;
        }
    }
}
