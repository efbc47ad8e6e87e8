/*
 * Fetches one URL over and over on its own thread until the controller's URL loop flag is cleared.
 * Meanwhile a repeating 20-second Swing timer reports progress. When the loop ends, the thread
 * counts down the controller's latch if one was given.
 */
package com.nokia.em.bts.common.core;

import javax.swing.Timer;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;

class UrlRetryThread extends Thread {
	final SnapshotListener listener;
	final String taskName;
	final boolean localisationRequired;
	final String url;
	final SnapshotController controller;

	UrlRetryThread(final SnapshotController controller, final SnapshotListener listener, final String taskName,
			final boolean localisationRequired, final String url) {
		super();
		this.controller = controller;
		this.listener = listener;
		this.taskName = taskName;
		this.localisationRequired = localisationRequired;
		this.url = url;
	}

	@Override
	public void run() {
		controller.urlLoopActive = true;
		// Clearing busy here lets startRetryTask start a retry thread once fetching is under way.
		controller.busy = false;
		controller.timeoutTimer = new Timer(20000, new TaskTimeoutListener(this));
		controller.timeoutTimer.start();
		while (controller.urlLoopActive) {
			controller.fetcher.fetchPage(url, listener);
		}
		// doneLatch stays null when the controller is built without one. Waiters are released only
		// after the fetch loop has exited.
		if (null != controller.doneLatch) {
			controller.doneLatch.countDown();
		}
	}
}
