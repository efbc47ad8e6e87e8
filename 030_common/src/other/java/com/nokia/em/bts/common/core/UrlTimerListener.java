/*
 * Timer action for UrlPoller: each tick sends status code 5 for the task to the poller's listener.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UrlTimerListener implements ActionListener {
	
	final UrlPoller poller;
	
	UrlTimerListener(UrlPoller poller){
		this.poller = poller;
	}

	@Override
	public void actionPerformed(ActionEvent action) {
		poller.listener.reportStatus((poller.taskName), 5, poller.isLocalisationRequired);
	}
}
