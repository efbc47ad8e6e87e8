/*
 * Runs cancellation of SW version saving on a background thread. It sets the cancel flag and
 * starts a 20-second repeating timer whose listener is SWVersions$2$1. It then keeps calling
 * cancelSWVersionSaving with the same listener.
 */
package com.nokia.em.bts.common.swversion;

import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;

import javax.swing.Timer;

class SWVersions$2
    extends Thread {
    final SWVersions swVersions;
    final SaverProgressListener progressListener;

    SWVersions$2(SWVersions swVersions, SaverProgressListener saverProgressListener) {
        super();
        this.swVersions = swVersions;
        progressListener = saverProgressListener;
    }

    @Override
    public void run() {
        SWVersions.setThreadCancelFlag(swVersions, true);
        SWVersions.setCancelTimer(swVersions, new Timer(20000, new SWVersions$2$1(this)));
        SWVersions.getCancelTimer(swVersions).start();

        // The loop ends only when getThreadCancelStatus returns false.
        while (swVersions.getThreadCancelStatus()) {
            swVersions.cancelSWVersionSaving(progressListener);
        }
    }
}
