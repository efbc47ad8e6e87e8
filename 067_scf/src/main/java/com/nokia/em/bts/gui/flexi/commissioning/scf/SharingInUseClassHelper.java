/*
 * Loads classes by name for the type fields of HSUPABBSharingInUseDocument, which cache them in
 * the two static fields here; a missing class surfaces as NoClassDefFoundError carrying the
 * ClassNotFoundException as cause.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

class SharingInUseClassHelper {
    static Class documentClass;
    static Class sharingInUseClass;
    
    static Class loadClass(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
