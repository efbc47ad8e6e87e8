package com.nokia.em.bts.common.test.rxtxmonitoring.historyvalues;

/**
 * Shared switches and counters of the history value classes.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class HistoryFlags {

    public static int guard;

    private HistoryFlags() {
    }
}
