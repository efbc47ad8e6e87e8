/*
 * Background task started by AntennaProgressPage.startTimer whose construct saves the tilt task's
 * settings and returns TRUE; finished does nothing.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class SaveTask extends BackgroundTask {

	SaveTask(AntennaProgressPage antennaprogresspage) {

		super();
		owner = antennaprogresspage;
	}

	public final Object construct() {

		owner.task.saveSettings();
		return Boolean.TRUE;
	}

	public final void finished() {

	}

	final AntennaProgressPage owner;
}
