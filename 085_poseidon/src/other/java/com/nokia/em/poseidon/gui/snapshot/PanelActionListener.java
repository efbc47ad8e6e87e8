/*
 * Passes every action event on to the owning panel's controller by calling execute; the event's
 * own details are not read.
 */
package com.nokia.em.poseidon.gui.snapshot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener
{
    PanelActionListener(SnapshotPanel panel)
    {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.controller.execute();
    }

    final SnapshotPanel owner;
}
