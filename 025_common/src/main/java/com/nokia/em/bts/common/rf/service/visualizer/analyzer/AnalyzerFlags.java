package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

/**
 * Shared switches and counters of the RF analyzers.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class AnalyzerFlags {

    public static boolean singlePass;

    private AnalyzerFlags() {
    }
}
