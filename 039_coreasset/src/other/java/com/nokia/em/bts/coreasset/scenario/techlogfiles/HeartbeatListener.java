package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends a request message for the scenario whenever the timer fires.
 *
 */
class HeartbeatListener implements ActionListener {
	final TechLogFileScenario scenario;

	HeartbeatListener(TechLogFileScenario outer) {
		scenario = outer;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		scenario.connection.sendToBTS(new ScenarioRequestMessage(scenario.scenarioId));
	}
}
