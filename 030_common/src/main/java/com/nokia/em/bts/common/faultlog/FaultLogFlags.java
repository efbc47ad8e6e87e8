package com.nokia.em.bts.common.faultlog;

/**
 * Shared switches and counters of the fault log classes.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class FaultLogFlags {

    public static int mode;

    private FaultLogFlags() {
    }
}
