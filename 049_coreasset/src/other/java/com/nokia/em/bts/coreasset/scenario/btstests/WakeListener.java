package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Wakes up the thread waiting for the scenario result. */
class WakeListener implements ActionListener {
	final BtsScenario scenario;

	WakeListener(BtsScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		synchronized (scenario.lock) {
			scenario.lock.notify();
		}
	}
}
