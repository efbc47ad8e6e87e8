package com.nokia.em.bts.common.test.rxtxmonitoring.report;

/**
 * Shared switches and counters of the RxTx report table models.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class ReportFlags {

    public static int counter;
    public static int mode;

    private ReportFlags() {
    }
}
