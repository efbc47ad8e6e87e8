/*
 * Timer task that reports status 5 for the autoconnect snapshot task on every tick;
 * startProgressTimer schedules it at a fixed rate, and saveAndWait or cancel stops it by
 * cancelling the timer.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;

import java.util.TimerTask;

class ProgressTask extends TimerTask
{
    final SnapshotListener listener;
    final AutoconnectController outer;

    ProgressTask(AutoconnectController autoconnectController, SnapshotListener snapshotListener)
    {
        outer = autoconnectController;
        listener = snapshotListener;
    }

    @Override
    public void run()
    {
        // Runs on the Timer's thread, not on the saving thread.
        listener.updateTaskStatus(AutoconnectController.snapshotName, 5, outer.isLocalisationRequired());

    }
}
