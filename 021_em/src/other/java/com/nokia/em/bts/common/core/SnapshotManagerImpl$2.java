/*
 * Action listener that forwards every action event to SnapshotManagerImpl.handleAction for its
 * manager, ignoring the event's contents.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapshotManagerImpl$2
    implements ActionListener
{

    SnapshotManagerImpl$2(SnapshotManagerImpl manager)
    {
        super();
        snapshotManager = manager;
    }

    public void actionPerformed(ActionEvent event)
    {
        SnapshotManagerImpl.handleAction(snapshotManager);
    }

    private final SnapshotManagerImpl snapshotManager;
}
