/*
 * Timer action for SnapshotPoller: each tick sends status code 5 for the poller's task to its
 * listener.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapshotTimerListener implements ActionListener {
	
	final SnapshotPoller poller;
	
	SnapshotTimerListener(SnapshotPoller poller){
		this.poller = poller;
	}

	@Override
	public void actionPerformed(ActionEvent action) {
		this.poller.listener.reportStatus((this.poller.taskName), 5, this.poller.isLocalisationRequired);
	}
}
