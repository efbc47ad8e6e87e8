/*
 * Runs a snapshot cancellation on its own thread. It sets the controller's retry flag, starts a
 * repeating 20-second Swing timer that reports progress through RetryTimeoutListener, and calls
 * cancel while the flag stays set.
 */
package com.nokia.em.bts.common.core;

import javax.swing.Timer;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;

class RetryThread extends Thread {

    final SnapshotListener listener;
    final String taskName;
    final boolean localisationRequired;
    final SnapshotController controller;

    RetryThread(final SnapshotController controller, final SnapshotListener listener, final String taskName, final boolean localisationRequired) {
        super();
        this.controller = controller;
        this.listener = listener;
        this.taskName = taskName;
        this.localisationRequired = localisationRequired;
    }

    @Override
    public void run() {
        controller.retryLoopActive = true;
        controller.retryTimer = new Timer(20000, new RetryTimeoutListener(this));
        controller.retryTimer.start();
        // cancel clears retryLoopActive, so the loop ends after one pass unless another thread
        // sets the flag again.
        while (controller.retryLoopActive) {
            controller.cancel(listener);
        }
    }
}
