package com.nokia.em.sitemgr.gui.commission.pages;

/**
 * Shared switches read by the commissioning pages; both are zero unless set.
 */
public final class Flags {

    public static int value;

    public static int flag1;

    private Flags() {
    }
}
