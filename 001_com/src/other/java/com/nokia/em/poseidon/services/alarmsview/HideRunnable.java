/*
 * Hides the panel's tip label, reaching the panel through the refresh timer; ShowRunnable performs
 * the reverse.
 */
package com.nokia.em.poseidon.services.alarmsview;

class HideRunnable implements Runnable {
	final RefreshTimer refreshTimer;

	HideRunnable(RefreshTimer refreshTimer) {
		super();
		this.refreshTimer = refreshTimer;
	}

	public void run() {
		refreshTimer.panel.tipLabel.setVisible(false);
		return;
	}
}
