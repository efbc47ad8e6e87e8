package com.nokia.em.bts.common.commissioning.model;

/**
 * Shared switches and counters of the commissioning models.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class ModelFlags {

    public static int state;

    private ModelFlags() {
    }
}
