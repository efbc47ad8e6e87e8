/*
 * Retry step of a snapshot, started by SnapshotRunner.startRetrying. run sets the owner's retrying
 * flag, stores and starts a 20 second Swing timer as retryTimer, then calls stopSnapshot on the
 * owner while retrying is true. Because stopSnapshot clears retrying, stops both timers and calls
 * the listener's stop with the service, the loop ends after that call unless another thread sets
 * retrying again.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.Timer;

class RetryThread extends Thread {
    final SnapshotRunner owner;
    final SnapshotListener listener;
    final String taskName;
    final boolean isLocalisationRequired;

    class TimerTick implements ActionListener {
        private final RetryThread outer;

        TimerTick(RetryThread parent) {
            outer = parent;
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            if (!outer.owner.retrying) {
                return;
            }
        }
    }

    RetryThread(SnapshotRunner owner, SnapshotListener listener, String taskName, boolean isLocalisationRequired) {
        this.owner = owner;
        this.listener = listener;
        this.taskName = taskName;
        this.isLocalisationRequired = isLocalisationRequired;
    }

    @Override
    public void run() {
        int f = AppSession.flag;

        owner.retrying = true;

        // Stored on the owner before the loop, because stopSnapshot and handleEvent stop
        // retryTimer.
        owner.retryTimer = new Timer(20000, new TimerTick(this));
        owner.retryTimer.start();

        while (owner.retrying) {
            owner.stopSnapshot(listener);
            if (f != 0) {
                break;
            }
        }
    }
}
