package com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues;

/**
 * Shared switches and counters of the current value classes.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class CurrentValuesFlags {

    public static int counter;

    private CurrentValuesFlags() {
    }
}
