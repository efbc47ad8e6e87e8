/*
 * Caches the Class objects used to resolve AntOperFreqBandDocument's types; loads them by name and
 * turns a missing class into NoClassDefFoundError.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

class AntOperFreqBandDocumentLoader {
    static Class antOperFreqBandDocumentClass;
    static Class antOperFreqBandClass;
    static Class loadClass(String c) {
        try {
           return Class.forName(c);
        }
        catch(ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
       }
    }
}
