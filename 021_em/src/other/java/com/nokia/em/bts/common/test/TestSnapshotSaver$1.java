/*
 * Background thread for a snapshot save. It marks its owner as saving and not all saved, then
 * starts a repeating 20-second Swing timer that sends progress updates. It then calls
 * runSaveToHandlers in a loop for as long as the owner reports it is still saving.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;

import javax.swing.Timer;

class TestSnapshotSaver$1 extends Thread
{

    TestSnapshotSaver$1(TestSnapshotSaver saver, SaverProgressListener progressListener, String name)
    {
        super();
        owner = saver;
        listener = progressListener;
        dataName = name;

    }

    public void run()
    {
    	// The flag is read once, before the loop, so changing it later does not affect this run;
    	// when it is set, the loop stops after its first save pass.
    	boolean bypass = ActiveTestsController.bypassChecks;
        TestSnapshotSaver.setSaving(owner, true);
        TestSnapshotSaver.setAllSaved(owner, false);
        TestSnapshotSaver.setSaveTimer(owner, new Timer(20000, new TestSnapshotSaver$1$1(this)));
        TestSnapshotSaver.getSaveTimer(owner).start();
        while (TestSnapshotSaver.isSaving(owner)){
            TestSnapshotSaver.runSaveToHandlers(owner, dataName, listener, owner.isLocalisationRequired());
            if(bypass)
            	break;
        }
    }

    final SaverProgressListener listener;
    final String dataName;
    final TestSnapshotSaver owner;
}
