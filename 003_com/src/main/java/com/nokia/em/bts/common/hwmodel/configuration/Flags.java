package com.nokia.em.bts.common.hwmodel.configuration;

/**
 * Shared switches and counters of the configuration rules.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class Flags {

    public static boolean breakOnFirst;

    private Flags() {
    }
}
