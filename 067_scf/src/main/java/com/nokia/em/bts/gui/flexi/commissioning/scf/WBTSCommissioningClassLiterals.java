package com.nokia.em.bts.gui.flexi.commissioning.scf;

// Lazily resolved class objects used to locate the schema type system.
class WBTSCommissioningClassLiterals
{
    /**
     * Filled on first use by the type initialisers; a race only repeats the same lookup, so no
     * locking is used.
     */
    static Class cachedDocumentClass;
    static Class cachedParametersClass;

    /**
     * Turns a missing class into NoClassDefFoundError with the original exception as cause, so the
     * failure surfaces as an error during type initialisation.
     */
    static Class loadClass(String className)
    {
            try {
        return java.lang.Class.forName(className);
            } catch (java.lang.ClassNotFoundException e) {
        throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
            }
    }
}
