package com.nokia.em.bts.common.view.event;

import java.awt.Window;

/**
 * Listener for event component
 */
public interface EventComponentListener {

    /**
     * <code>ADDINFO_HELP</code> is constant for showing help for additional info dialog.
     */
    public static final int ADDINFO_HELP = 2;

    /**
     * The help type selects which help is shown, for example ADDINFO_HELP.
     */
    public void showEventHelp(Window theParent, int theHelpType);

}
