/*
 * Background task for AntennaConnectPage: construct runs the view's prepare step, finished runs
 * its update, and WaitTask cancels it once confirmation arrives.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class LoadTask extends BackgroundTask {

	protected final Object construct() {

		owner.page.prepare();
		return Boolean.TRUE;
	}

	protected final void finished() {

		owner.page.update();
	}

	final AntennaConnectPage owner;

	LoadTask(AntennaConnectPage antennaconnectpage) {

		owner = antennaconnectpage;
	}
}
