package com.nokia.em.bts.gui.flexi.commissioning.scf;

/* Caches the classes whose class loaders are used to resolve the schema types */
class ClassLookup
{
    /**
     * These fields are filled lazily, so a class is looked up only when its type is first
     * resolved. Without synchronization two threads may both look it up, which is harmless because
     * they get the same class.
     */
    static Class tiltDocumentClass;
    static Class tiltClass;
    static Class tiltIdClass;

    /**
     * Failure to find the class is rethrown as an Error, so it can escape a static initializer,
     * with the original exception kept as the cause.
     */
    static Class classForName( String name ) throws NoClassDefFoundError {
        try {
            return Class.forName( name );
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
        }
    }
}
