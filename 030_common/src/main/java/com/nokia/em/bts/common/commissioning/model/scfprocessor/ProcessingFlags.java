package com.nokia.em.bts.common.commissioning.model.scfprocessor;

/**
 * Shared switches and counters of the SCF parameter processors.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class ProcessingFlags {

    public static boolean enabled;
    public static boolean flag;
    public static boolean singlePass;
    public static boolean stop;

    private ProcessingFlags() {
    }
}
