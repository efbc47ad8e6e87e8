package com.jalsalor.widgets;

import javax.swing.JTabbedPane;

/**
 * A plain tabbed pane of the widgets.
 */
public class RenderFlags extends JTabbedPane {

    /**
     * Adds no state or behaviour to the plain JTabbedPane.
     */
    public RenderFlags() {
    }
}
