package com.nokia.em.bts.common.rfmpropertiesupdate.view;

/**
 * Shared switches and counters of the RFM properties views.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class ViewFlags {

    public static boolean breakFlag;

    private ViewFlags() {
    }
}
