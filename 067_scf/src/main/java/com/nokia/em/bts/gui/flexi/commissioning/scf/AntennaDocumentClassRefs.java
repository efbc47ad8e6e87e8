/*
 * Loads classes by name for the AntennaDocument schema type constants, which also store the loaded
 * classes in these static fields.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

class AntennaDocumentClassRefs {
    static Class antennaDocumentClass;

    static Class antennaClass;

    static Class antennaIdClass;


    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrows as an unchecked Error, keeping the cause, since the interface field
            // initializers calling this cannot throw checked exceptions.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
