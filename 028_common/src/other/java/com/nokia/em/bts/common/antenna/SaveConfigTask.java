/*
 * Runs the panel's saveConfig for an AntennaProgressPage as a BackgroundWorker; the returned value
 * is fixed and done does nothing.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

class SaveConfigTask extends BackgroundWorker {

	final AntennaProgressPage owner;

	SaveConfigTask(AntennaProgressPage owner) {

		this.owner = owner;
	}

	public final Object doInBackground() {

		owner.settings.saveConfig();
		return Boolean.TRUE;
	}

	public final void done() {
	}
}
