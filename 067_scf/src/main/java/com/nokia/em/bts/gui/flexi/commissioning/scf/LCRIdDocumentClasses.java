package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Lazily loaded class references used to resolve the schema types of {@link LCRIdDocument}.
 */
class LCRIdDocumentClasses {
    /**
     * Both fields start as null and are filled on first use by the type initializers. They are not
     * synchronized, so two threads may load the same class twice, which only repeats the same
     * lookup.
     */
    static java.lang.Class lcrIdDocumentClassClass;
    static java.lang.Class lcrIdClass;

    /**
     * ClassNotFoundException is rethrown as NoClassDefFoundError with the original cause, so an
     * unchecked error can escape a static field initializer.
     */
    static java.lang.Class loadClass(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
