package com.nokia.em.bts.gui.common.view.event;

import java.awt.Window;

/**
 * Services the main application offers to event components.
 */
public interface EventComponentListener {

    // List of services:
    /**
     * Opens the given help id in the help viewer
     */
    public static final int ADDINFO_HELP = 2;

    /**
     * The type picks the service, e.g. ADDINFO_HELP.
     */
    public void showEventHelp(Window parentWindow, int type);
}
