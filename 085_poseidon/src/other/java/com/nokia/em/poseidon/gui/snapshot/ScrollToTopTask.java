/*
 * A Runnable that, when run, sets the given scroll pane's vertical scroll bar to 0, which moves
 * its view to the top.
 */
package com.nokia.em.poseidon.gui.snapshot;

import javax.swing.JScrollPane;

class ScrollToTopTask implements Runnable
{
    private final JScrollPane scrollPane;

    ScrollToTopTask(SnapshotPanel panel, JScrollPane jscrollpane)
    {
        owner = panel;
        scrollPane = jscrollpane;
    }

    @Override
    public void run()
    {
        scrollPane.getVerticalScrollBar().setValue(0);
    }

    final SnapshotPanel owner;
}
