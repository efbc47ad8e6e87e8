/*
 * Thread that runs the snapshot phase for a ConnectionMonitor. It sets the owner's polling flag,
 * starts the owner's pollTimer with a SnapshotTimerListener, and loops while polling is true.
 */
package com.nokia.em.bts.common.core;

import javax.swing.Timer;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;

class SnapshotPoller extends Thread {
	
	final SnapshotListener listener; 
	final String taskName;
	final boolean isLocalisationRequired;
	final ConnectionMonitor owner;
	
	SnapshotPoller(ConnectionMonitor owner, SnapshotListener listener,
			String taskName, boolean isLocalisationRequired) {
		super();
		this.owner = owner;
		this.listener = listener;
		this.taskName = taskName;
		this.isLocalisationRequired = isLocalisationRequired;
	}

	@Override
	public void run() {
		owner.polling = true;
		// A repeating Swing timer that reports status every 20000 ms until stopPolling or
		// handleEvent stops it.
		owner.pollTimer  = new Timer(20000, new SnapshotTimerListener(this));
		owner.pollTimer.start();
		while (owner.polling) {
			// stopPolling clears polling, so the loop ends after this pass.
			owner.stopPolling( listener);
			if (CoreUtils.debug) {
				break;
			}
		}
	}
}
