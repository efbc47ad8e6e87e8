/*
 * Background task started next to a LoadTask. construct runs the task's finish step, clears the
 * page's confirmed flag and polls it once a second until confirm() sets it. finished then cancels
 * the LoadTask, enables Back, disables Finish and shows the page through startBase.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;
import org.apache.log4j.Logger;

class WaitTask extends BackgroundTask {

	WaitTask(AntennaConnectPage antennaconnectpage, BackgroundTask h1) {

		super();
		owner = antennaconnectpage;
		loadTask = h1;
	}

	protected final Object construct() {

		int flag = AntennaConnectController.controlFlag;
		owner.task.runFinish();
		owner.confirmed = false;
		// confirmed is cleared just above, so a confirm() that arrives earlier does not end this
		// wait. With controlFlag 0, an interrupt is only traced and polling goes on.
		while (!owner.confirmed) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException _ex) {

				Logger.getLogger(getClass()).trace(traceMessage);
				if (flag != 0) {
					break;
				}
			}
		}
		return Boolean.TRUE;
	}

	protected final void finished() {

		loadTask.cancel(true);
		owner.panel.setBackEnabled(true);
		owner.panel.setFinishEnabled(false);
		owner.startBase();
	}

	final AntennaConnectPage owner;
	final BackgroundTask loadTask;
	private static final String traceMessage;

	// decode the trace message
	static {
		char ac[] = "".toCharArray();
		int k = 0;
		int l = ac.length;
		do {
			ac[k] = (char) (ac[k] ^ (k % 5 == 0 ? 99 : k % 5 == 1 ? 26
					: k % 5 == 2 ? 25 : k % 5 == 3 ? 101 : 58));
			k++;
		} while (k < l);
		traceMessage = (new String(ac)).intern();
	}

}
