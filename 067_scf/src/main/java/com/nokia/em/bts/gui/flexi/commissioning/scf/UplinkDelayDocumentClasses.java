/*
 * Caches the Class objects used to resolve the uplink-delay schema types, loading each by name on
 * first use.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

class UplinkDelayDocumentClasses {
    static Class classUplinkDelayDocument;
    static Class classUplinkDelayDocumentUplinkDelay;

    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException notFound) {
            // A missing class becomes an Error with the original exception as cause, so it can be
            // thrown from a field initializer.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(notFound);
        }
    }
}
