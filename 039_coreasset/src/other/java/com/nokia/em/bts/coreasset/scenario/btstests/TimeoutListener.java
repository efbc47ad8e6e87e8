package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * Timer callback that sends the scenario's pending command
 * and then unregisters itself from the timer.
 */
class TimeoutListener implements ActionListener {

    final BtsTestScenario2 outer;

	TimeoutListener(BtsTestScenario2 outer) {
		this.outer = outer;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// process pending update
		outer.sendPendingUpdate();

		// remove from timer list
		TimerService.getInstance().cancel(outer.timeoutListener);
	}
}
