package com.nokia.em.bts.common.commissioning.model.scfprocessor;

/**
 * Shared switches and counters of the SCF settings processors.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class ProcessorFlags {

    public static boolean SINGLE_PASS;
    public static boolean active;
    public static boolean debug;
    public static boolean enabled;
    public static int loopFlag;
    public static int mode;
    public static boolean sessionFlag;
    public static boolean singlePass;

    private ProcessorFlags() {
    }
}
