/*
 * Thread that fetches a URL for a ConnectionMonitor. It marks the owner running and not stopped,
 * starts the owner's timeoutTimer, and calls the service's fetch in a loop until running is
 * cleared.
 */
package com.nokia.em.bts.common.core;

import javax.swing.Timer;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;

class UrlPoller extends Thread {
	
	final SnapshotListener listener;
	final String taskName;
	final boolean isLocalisationRequired;
	final String url;
	final ConnectionMonitor owner;
	
	UrlPoller(ConnectionMonitor owner, SnapshotListener listener,
			String taskName, boolean isLocalisationRequired, String url) {
		super();
		this.owner = owner;
		this.listener = listener;
		this.taskName = taskName;
		this.isLocalisationRequired = isLocalisationRequired;
		this.url = url;
	}

	@Override
	public void run() {
		owner.running = true;
		owner.stopped = false;
		owner.timeoutTimer = new Timer(20000, new UrlTimerListener(this));
		owner.timeoutTimer.start();
		// The loop ends only when handleEvent or stopPolling clears running, or after a single
		// pass when CoreUtils.debug is set.
		while (owner.running) {
			owner.service.fetch(url, listener);
			if (CoreUtils.debug) {
				break;
			}
		}
	}
}
