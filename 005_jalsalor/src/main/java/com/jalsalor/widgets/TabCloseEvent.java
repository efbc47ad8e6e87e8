package com.jalsalor.widgets;

import java.util.EventObject;

import javax.swing.JTabbedPane;

/**
 * A tab of a tabbed pane is about to be closed, or was closed, with its close button.
 */
public class TabCloseEvent extends EventObject {

    /**
     * The index as it was when the event was made.
     */
    private final int tabIndex;

    public TabCloseEvent(JTabbedPane tabbedPane, int tabIndex) {
        super(tabbedPane);
        this.tabIndex = tabIndex;
    }

    public JTabbedPane getTabbedPane() {
        // The cast holds because the only constructor takes a JTabbedPane as source.
        return (JTabbedPane) getSource();
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
