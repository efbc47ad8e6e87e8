package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Holds lazily loaded Class objects shared by the generated types in this package.
 */
class ClassLiterals {
   static Class documentClass;

    static Class externalAlarmSubSystemClass;

    static Class loadClass(java.lang.String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing generated class is a build or classpath fault, so it becomes an error with
            // the cause kept.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
