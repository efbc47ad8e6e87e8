/*
 * Handles the Simulate button by starting a run from the current table rows; the view then locks
 * its inputs until results arrive.
 */
package com.nokia.em.bts.common.rf.view.simulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimulateAction implements ActionListener {
	final SimulationView view;

	SimulateAction(SimulationView view) {
		this.view = view;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		view.runSimulation();
	}
	
}
