package com.nokia.em.bts.common.commissioning.model;

/**
 * Shared switches and counters of the commissioning settings models.
 * They keep their default values (0), so the paths they guard run as written.
 */
public final class ConfigFlags {

    public static int bypassFlag;
    public static int controlFlag;
    public static int flag;
    public static int jumpFlag;

    private ConfigFlags() {
    }
}
