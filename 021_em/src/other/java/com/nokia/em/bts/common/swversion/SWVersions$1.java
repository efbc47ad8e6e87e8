/*
 * Runs SW version saving on a background thread. It clears the saved state, sets the thread-save
 * flag and starts a 20-second Swing timer whose listener is SWVersions$1$1. It then calls the save
 * step over and over while the save status stays true.
 */
package com.nokia.em.bts.common.swversion;

import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst$SNAPSHOT_LEVEL;

import javax.swing.Timer;

class SWVersions$1
    extends Thread {
    final SWVersions swVersions;
    final SaverProgressListener progressListener;
    final String path;
    final PSnapshotConst$SNAPSHOT_LEVEL level;

    SWVersions$1(SWVersions swVersions,
        SaverProgressListener saverProgressListener, String string,
        PSnapshotConst$SNAPSHOT_LEVEL snapshotConstSnapshotLevel) {
        super();
        this.swVersions = swVersions;
        progressListener = saverProgressListener;
        path = string;
        level = snapshotConstSnapshotLevel;
    }

    @Override
    public void run() {
        // Both flags are set before the timer starts, so the first timer callback sees a save in
        // progress.
        SWVersions.setSWVersionSaved(swVersions, false);
        SWVersions.setThreadSaveFlag(swVersions, true);
        // 20000 ms is 20 seconds; a Swing Timer repeats by default, so the callback fires every 20
        // seconds until the timer is stopped.
        SWVersions.setSaveTimer(swVersions, new Timer(20000, new SWVersions$1$1(this)));
        SWVersions.getSaveTimer(swVersions).start();

        // Each pass gets the same path, listener and level; the loop ends only when
        // getThreadSaveStatus returns false.
        while (swVersions.getThreadSaveStatus()) {
            SWVersions.invokePerformSaveStep(swVersions, path, progressListener,
                level);
        }
    }
}
