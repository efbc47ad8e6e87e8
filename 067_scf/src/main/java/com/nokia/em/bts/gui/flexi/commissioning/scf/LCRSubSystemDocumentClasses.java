package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Lazily loaded class references used to resolve the schema types of {@link LCRSubSystemDocument}.
 */
class LCRSubSystemDocumentClasses {
    /**
     * Filled lazily by the type initializers and left null until first use; access is
     * unsynchronized, so a race only repeats the same class lookup.
     */
    static java.lang.Class lcrSubSystemDocumentClassClass;
    static java.lang.Class lcrSubSystemClass;

    /**
     * A missing class is turned into NoClassDefFoundError carrying the cause, because static
     * initializers cannot throw checked exceptions.
     */
    static java.lang.Class loadClass(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
