package com.nokia.em.bts.common.util.ui;

/**
 * Shared switches and counters of the table models and renderers.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class BuildFlags {

    public static int flag;

    private BuildFlags() {
    }
}
