/*
 * Timer task that reports a progress phase, code 5, to the snapshot listener each time it runs,
 * reading its text through the saver's translator.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;

import java.util.TimerTask;

/**
 * Reports progress to the snapshot listener on each timer tick.
 */
class ProgressTimerTask extends TimerTask {
    final SnapshotListener listener;
    final AutoConfReportSaver saver;
    
    ProgressTimerTask(AutoConfReportSaver saver, SnapshotListener listener) {
        this.saver = saver;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        // Takes the localisation flag from the saver, so each report matches the saver's own phase
        // reports.
        listener.reportPhase(saver.messages
            .getString(strings),
            5,
            saver.isLocalisationRequired());
    }
    private static final String strings = "".intern();    
}
