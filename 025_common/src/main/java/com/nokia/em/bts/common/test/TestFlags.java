package com.nokia.em.bts.common.test;

/**
 * Shared switches and counters of the test dialogs and tasks.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class TestFlags {

    public static boolean ENABLED;
    public static boolean flag;
    public static boolean singlePass;

    /**
     * The class holds only static members, and the private constructor blocks instances.
     */
    private TestFlags() {
    }
}
