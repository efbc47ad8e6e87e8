package com.nokia.em.bts.common.commissioning.view;

/**
 * Shared switches and counters of the commissioning views.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class ViewFlags {

    public static boolean altFlow;
    public static int singleFlag;

    private ViewFlags() {
    }
}
