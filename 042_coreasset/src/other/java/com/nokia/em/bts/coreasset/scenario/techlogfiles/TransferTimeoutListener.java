package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.ScenarioAbortMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class listens for a timeout, i.e. notification from
 * the timer service. 
 */
class TransferTimeoutListener implements ActionListener
{
	TransferTimeoutListener(TechLogFetchScenario scenario)
	{
		this.scenario = scenario;
	}

	/** 
	 * Sends a scenario abort message to the BTS on each timer notification.
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		scenario.connection.sendToBTS(new ScenarioAbortMessage(scenario.scenarioId));
	}
	
	final TechLogFetchScenario scenario;
}
