package com.nokia.em.bts.common.component.module;

/**
 * Shared switches and counters of the module buttons and tables.
 * They keep their default values (0), so the paths they guard run as written.
 */
public final class BuildFlags {

    public static int controlFlag;
    public static int mode;

    private BuildFlags() {
    }
}
