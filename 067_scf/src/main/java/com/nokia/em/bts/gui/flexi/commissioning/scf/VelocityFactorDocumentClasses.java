/*
 * Holds lazily filled Class references for the velocity-factor schema types, loading each by name
 * on first use.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

class VelocityFactorDocumentClasses {
    static Class classVelocityFactorDocument;
    static Class classVelocityFactorDocumentVelocityFactor;

    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException notFound) {
            // Wraps a failed lookup in an Error with the original cause, which a field initializer
            // is allowed to throw.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(notFound);
        }
    }
}
