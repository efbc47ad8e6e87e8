/*
 * Makes the panel's tip label visible, reaching the panel through the refresh timer; HideRunnable
 * undoes it.
 */
package com.nokia.em.poseidon.services.alarmsview;

class ShowRunnable implements Runnable {
	final RefreshTimer refreshTimer;

	ShowRunnable(RefreshTimer refreshTimer) {
		super();
		this.refreshTimer = refreshTimer;
	}

	public void run() {
		refreshTimer.panel.tipLabel.setVisible(true);
		return;
	}
}
