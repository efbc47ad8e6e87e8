package com.nokia.em.bts.gui.flexi.commissioning.scf;

// Lazily cached classes whose class loaders locate the compiled schema type system.
class WCELDocumentClassLoader
{
    static Class documentClass;
    static Class wcelClass;
    static Class lcrIdClass;
    
    /**
     * Resolves a class by name. A missing class surfaces as NoClassDefFoundError that keeps the
     * original cause.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cause) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cause);
        }
    }
}
