/*
 * Fires on the timer that ScenarioRunner schedules, sending one status request per tick while the
 * scenario runs and cancelling itself once running is false.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.poseidon.util.timer.TimerService;

/** Requests the scenario status while the scenario is running. */
class TimeoutListener implements ActionListener {
	final BtsScenario scenario;

	TimeoutListener(BtsScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (scenario.running) {
			scenario.sendStatusRequest();
		} else {
			TimerService.getInstance().cancel(scenario.timeoutListener);
		}
	}
}
