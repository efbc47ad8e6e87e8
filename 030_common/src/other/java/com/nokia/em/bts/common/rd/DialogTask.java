/*
 * Runnable that builds a dialog with the given header text, stores it in the owner's dialog field
 * and makes it visible, meant to run on the Swing event thread.
 */
package com.nokia.em.bts.common.rd;

import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

class DialogTask implements Runnable {
	final com.nokia.em.bts.common.rd.RDModeNotifier owner;

	DialogTask(RDModeNotifier verbose,String msg) {
		this.owner = verbose;
		header=msg;
	}
	final String header;

	@Override
	public void run() {
		int i = RDModeNotifier.counter;
		owner.dialog = Dialogs.createDialog("",
				header,
				"", null);
		owner.dialog.setVisible(true);
		if(ScfUpdateState.counter!=0) {
			RDModeNotifier.counter = i + 1;
		}
	}
}
