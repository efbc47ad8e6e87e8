/*
 * Swing timer callback for the save thread: each time it fires, it reports progress 5 on the
 * snapshot task to the thread's listener, with the owner's localisation flag.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestSnapshotSaver$1$1
    implements ActionListener
{

    TestSnapshotSaver$1$1(TestSnapshotSaver$1 saveRunner)
    {
        super();
        runner = saveRunner;
    }

    public void actionPerformed(ActionEvent event)
    {
        runner.listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 5, runner.owner.isLocalisationRequired());
    }

    final TestSnapshotSaver$1 runner;
}
