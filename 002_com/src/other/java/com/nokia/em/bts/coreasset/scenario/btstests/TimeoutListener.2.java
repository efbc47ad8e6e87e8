/*
 * Timer callback for a ScenarioRunner: if the scenario is still running it sends a deactivate
 * message; otherwise it cancels its own timer registration.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeoutListener implements ActionListener 
{
	final ScenarioRunner runner;
	
	TimeoutListener(ScenarioRunner runner) 
	{
		this.runner = runner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		if (runner.running) {
			runner.sendDeactivate();
			return;
		}
		TimerService.getInstance().cancel(runner.timeoutListener);
	}
}
