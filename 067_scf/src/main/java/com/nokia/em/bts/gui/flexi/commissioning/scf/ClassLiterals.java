/*
 * Holds shared static Class caches and helpers that load a class by name. They turn a checked
 * ClassNotFoundException into an unchecked NoClassDefFoundError, so callers can use them in static
 * field initializers.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

class ClassLiterals {
   static Class documentClass;

    static Class externalAlarmSubSystemClass;

    static Class loadClass(java.lang.String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // initCause returns Throwable, so the cast restores the NoClassDefFoundError type that
            // the throw statement needs.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static Class classForName(String rcn) {
        try {
            try {
                return Class.forName(rcn);
            } catch (ClassNotFoundException cnfe) {
                // Here initCause's Throwable result is thrown as is, and the outer catch sends it
                // through rethrow so no checked exception has to be declared.
                throw new NoClassDefFoundError().initCause(cnfe);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without having to declare it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable leaves unchanged; the method never
        // returns, and the RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

    static Class classDocument;
    static Class classExternalControlOutputSignals;
    static Class classLine;
    static Class classInUse;
    static Class classId;
    static Class classModule;

    static Class classPHSFilterDocument;
    static Class classPHSFilterDocumentPHSFilter;
    static Class classPHSFilterDocumentPHSFilterTotalDelay;
}
