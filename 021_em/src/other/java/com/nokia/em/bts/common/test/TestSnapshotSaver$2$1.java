/*
 * Swing timer callback for the cancel thread: each time it fires, it reports progress 5 on the
 * snapshot task to its listener, with the owner's localisation flag.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestSnapshotSaver$2$1
    implements ActionListener
{

    TestSnapshotSaver$2$1(TestSnapshotSaver$2 cancelRunner)
    {
        super();
        runner = cancelRunner;
    }

    public void actionPerformed(ActionEvent event)
    {
        runner.listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 5, runner.owner.isLocalisationRequired());
    }

    final TestSnapshotSaver$2 runner;
}
