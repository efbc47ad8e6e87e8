/*
 * Thread that waits half a second and then, unless the connection was interrupted, finishes a
 * snapshot save: it marks the progress task completed, tells the snapshot listener about the task
 * update and the completed save, removes the manager as a connection listener and finishes saving
 * before cleanUp.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask$State;

class SnapshotManagerImpl$1 extends Thread
{
    SnapshotManagerImpl$1(SnapshotManagerImpl manager)
    {
            super();
            snapshotManager = manager;
    }

    public void run()
    {
        try
        {
            // An interrupt during the 500 ms wait is swallowed, so the thread carries on at once.
            sleep(500L);
        }
        catch(InterruptedException e) { }
        boolean flag = ManagerBundle.guard;
        if(!flag)
        {
            // Returning here skips cleanUp as well as the completion steps.
            if(snapshotManager.isConnectionInterrupted())
            {
                return;
            }
            SnapshotManagerImpl.getProgressTask(snapshotManager).setState(PStepProgressTask$State.COMPLETED);
            SnapshotManagerImpl.getSnapshotListener(snapshotManager).taskUpdated(new PStepProgressEvent(SnapshotManagerImpl.getProgressTask(snapshotManager)));
            SnapshotManagerImpl.getSnapshotListener(snapshotManager).savingCompleted(snapshotManager);
            StatusListenerHandler.removeConnectionListener(snapshotManager);
            SnapshotManagerImpl.finishSaving(snapshotManager);
        }
        SnapshotManagerImpl.cleanUp(snapshotManager);
    }

    private final SnapshotManagerImpl snapshotManager;
}
