package com.nokia.em.bts.common.autoconnect;

/**
 * Shared switches and counters of the autoconnect classes.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class AutoConnectFlags {

    public static boolean singlePass;

    private AutoConnectFlags() {
    }
}
