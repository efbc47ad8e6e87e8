package com.nokia.em.bts.common.test.rxtxmonitoring.controller;

/**
 * Shared switches and counters of the RxTx monitoring controllers.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class ExportFlags {

    public static boolean singlePass;

    private ExportFlags() {
    }
}
