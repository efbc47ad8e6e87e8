package com.nokia.em.bts.common.util;

/**
 * Shared switches and counters of the utility classes.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class UtilFlags {

    /**
     * This is public and static, so one write changes it for every class that reads it.
     */
    public static boolean breakLoops;

    private UtilFlags() {
    }
}
