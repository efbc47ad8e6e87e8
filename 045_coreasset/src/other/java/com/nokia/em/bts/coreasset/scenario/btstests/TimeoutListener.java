package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timeout listener to send keep alive messages
 */
class TimeoutListener implements ActionListener {

	final BtsTestScenario scenario;

	/**
	 * Constructor
	 * @param tss the scenario to keep alive
	 */
	TimeoutListener(BtsTestScenario tss) {
		this.scenario = tss;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		if(scenario.running) scenario.sendKeepAlive();
		else TimerService.getInstance().cancel(scenario.timeoutListener);
	}

}
