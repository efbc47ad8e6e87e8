package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.histogram;

/**
 * Shared switches and counters of the histogram field setters.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class HistogramFlags {

    public static boolean STOP_EARLY;

    private HistogramFlags() {
    }
}
