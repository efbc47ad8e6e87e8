package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Cached class references used to locate the schema type system of the generated types.
 */
class ClassRefs {

    /**
     * Resolves a class by name and turns a missing class into NoClassDefFoundError with the
     * ClassNotFoundException as its cause, so callers in static initialisers need no checked
     * exception handling.
     */
    static Class loadClass(String name) {
        try { return Class.forName(name); } catch (ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
    }

    /**
     * Each field is filled on first use by the matching type constant and then reused; fields
     * start null and are never reset.
     */
    static Class documentClass;
    static Class passiveUnitsClass;
    static Class unitClass;
    static Class nameClass;
    static Class commentClass;
    static Class versionClass;
    static Class productCodeClass;
    static Class serialNumberClass;
}
