/*
 * Caches the Class objects used to resolve AntModelDocument's types; loads them by name and turns
 * a missing class into NoClassDefFoundError.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

class AntModelDocumentLoader {
    static Class antModelDocumentClass;
    static Class antModelClass;
    static Class loadClass(String c) {
        try {
           return Class.forName(c);
        }
        catch(ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
       }
    }
}
