package com.nokia.em.bts.gui.flexi.commissioning.scf;

// Lazily resolved class objects used to locate the schema type system.
class WBTSClassLiterals
{
    /**
     * Set on first use by the type initialisers; a concurrent lookup just stores the same class
     * again.
     */
    static Class cachedDocumentClass;
    static Class cachedWBTSClass;

    /**
     * Wraps ClassNotFoundException as NoClassDefFoundError with the cause attached, since type
     * initialisers cannot throw checked exceptions.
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
