/*
 * Waits in the background for the save page to finish. It asks the panel to abort, clears the
 * page's saving field and then polls it once a second until it is set again. done then cancels the
 * shower task, makes the session interactive, keeps Done off and runs the page's base onShown.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;
import org.apache.log4j.Logger;

class SaveWaitTask extends BackgroundWorker {

	final BackgroundWorker shower;

	final AntennaSavePage owner;

	private static final String MESSAGE;

	// XOR-decodes the string constant
	static {
		char[] arrc = "".toCharArray();
		int n = arrc.length;
		int i = 0;
		do {
			int n4;
			char c = arrc[i];
			switch (i % 5) {
				case 0: {
					n4 = 44;
					break;
				}
				case 1: {
					n4 = 101;
					break;
				}
				case 2: {
					n4 = 11;
					break;
				}
				case 3: {
					n4 = 111;
					break;
				}
				default: {
					n4 = 43;
				}
			}
			arrc[i] = (char)(c ^ n4);
		} while (++i < n);
		MESSAGE = new String(arrc).intern();
	}

	SaveWaitTask(AntennaSavePage owner, BackgroundWorker shower) {

		this.owner = owner;
		this.shower = shower;
	}

	protected final Object doInBackground() {

		owner.settings.startAbort();

		owner.saving = false;

		// polls until the save view reports completion
		while (!owner.saving) {
			try {
				// An interrupt is only logged, so the loop keeps polling.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Logger.getLogger(getClass()).trace(MESSAGE);
			}
		}

		return Boolean.TRUE;
	}

	protected final void done() {

		shower.cancel(true);
		owner.session.setInteractive(true);
		owner.session.setDoneEnabled(false);
		owner.callOnShown();
	}
}
