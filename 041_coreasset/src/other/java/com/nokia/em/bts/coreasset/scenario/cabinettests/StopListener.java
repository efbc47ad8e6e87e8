package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that stops the scenario of its task.
 */
class StopListener implements ActionListener {
	
	final StartTask task;
	
	StopListener( StartTask task ) {
		this.task = task;
	}

	@Override
	public void actionPerformed( ActionEvent event ) {
		task.scenario.stop();		
	}
}
