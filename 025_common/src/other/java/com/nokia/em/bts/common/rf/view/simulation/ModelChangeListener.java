/*
 * Re-checks whether Simulate may be enabled after each change to the output table's model, because
 * enabling depends on both tables being complete.
 */
package com.nokia.em.bts.common.rf.view.simulation;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class ModelChangeListener implements TableModelListener {
	final SimulationView view;

	ModelChangeListener(SimulationView view) {
		this.view = view;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		view.updateSimulateButton();
	}
	
}
