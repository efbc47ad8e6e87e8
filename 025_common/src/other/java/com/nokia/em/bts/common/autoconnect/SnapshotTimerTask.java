/*
 * When the timer fires, asks the callback for a snapshot using the report's shared snapshot name,
 * the fixed argument 5 and the report's localisation requirement.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;

import java.util.TimerTask;

class SnapshotTimerTask extends TimerTask {

	final AutoconfigReport owner;
	final SnapshotCallback callback;

	SnapshotTimerTask(AutoconfigReport owner, SnapshotCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.createSnapshot(AutoconfigReport.snapshotName, 5, owner.isLocalisationRequired());
	}
}
