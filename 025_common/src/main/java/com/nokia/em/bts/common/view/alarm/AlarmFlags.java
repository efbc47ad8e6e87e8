package com.nokia.em.bts.common.view.alarm;

/**
 * Shared switches and counters of the alarm views.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class AlarmFlags {

    public static boolean DEBUG;
    public static boolean active;
    public static boolean showAll;

    private AlarmFlags() {
    }
}
