/*
 * Background thread for cancelling a save. It marks its owner as cancelling, starts a repeating
 * 20-second Swing timer that sends progress updates, and then calls runAbortSave until the owner
 * is no longer cancelling.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;

import javax.swing.Timer;

class TestSnapshotSaver$2 extends Thread
{

    TestSnapshotSaver$2(TestSnapshotSaver saver, SaverProgressListener progressListener)
    {
        super();
        owner = saver;
        listener = progressListener;

    }

    public void run()
    {
    	// The flag is read once, before the loop; when it is set, only one abort pass runs,
    	// whatever the cancelling state is afterwards.
    	boolean bypass = ActiveTestsController.bypassChecks;
    	TestSnapshotSaver.setCancelling(owner, true);
        TestSnapshotSaver.setCancelTimer(owner, new Timer(20000, new TestSnapshotSaver$2$1(this)));
        TestSnapshotSaver.getCancelTimer(owner).start();
        while (TestSnapshotSaver.isCancelling(owner)){
            TestSnapshotSaver.runAbortSave(owner, listener);
            if(bypass)
            	break;
        }
    }

    final SaverProgressListener listener;
    final TestSnapshotSaver owner;
}
