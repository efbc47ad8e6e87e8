/*
 * Runs the fetch loop of a snapshot for SnapshotRunner. run marks the owner as running and not
 * paused, starts a repeating 20 second Swing timer, then keeps calling the owner's service fetch
 * with the URL and listener while running stays true. When the timer fires while the owner is
 * still running, the tick stops the snapshot and asks the owner to start retrying; stopping clears
 * running, so the fetch loop ends once the current fetch returns.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.Timer;

class PollThread extends Thread {
    final SnapshotRunner owner;
    final SnapshotListener listener;
    final String taskName, url;
    final boolean isLocalisationRequired;

    PollThread(SnapshotRunner owner, SnapshotListener listener, String taskName,
            boolean isLocalisationRequired, String url) {
        this.owner = owner;
        this.listener = listener;
        this.taskName = taskName;
        this.isLocalisationRequired = isLocalisationRequired;
        this.url = url;
    }

    @Override
    public void run() {
        final int f = AppSession.flag;

        owner.running = true;
        owner.paused = false;

        // Stored on the owner so that stopSnapshot and handleEvent can stop it; Swing delivers its
        // ticks on the event dispatch thread.
        owner.pollTimer = new Timer(20000, new TimerTick(this));
        owner.pollTimer.start();

        while (owner.running) {
            owner.service.fetch(url, listener);
            if (f != 0) {
                break;
            }
        }
    }

    class TimerTick implements ActionListener {
        private final PollThread outer;
        TimerTick(PollThread parent) {
            outer = parent;
        }
        @Override
        public void actionPerformed(ActionEvent arg0) {
            if (!outer.owner.running) {
                return;
            }

            outer.owner.stopSnapshot(listener);
            outer.owner.startRetrying(outer.taskName, listener, outer.isLocalisationRequired);
        }
    }
}
