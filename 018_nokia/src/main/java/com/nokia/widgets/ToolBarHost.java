package com.nokia.widgets;

import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * A holder of an application tool bar and logo: the menu bar UI asks it (stored as a client
 * property of a plain menu bar, or the menu bar itself when it is a {@link ToolBarMenuBar}).
 */
public interface ToolBarHost {

    /**
     * PMenuBar has the same getter but does not implement this interface.
     */
    JToolBar getToolBar();

    JLabel getLogoLabel();
}
