/*
 * Mirrors the input table's selected row onto the output table so that both tables highlight the
 * same row; OutputSelectionSync does the reverse.
 */
package com.nokia.em.bts.common.rf.view.simulation;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class InputSelectionSync implements ListSelectionListener {
	final SimulationView view;

	InputSelectionSync(SimulationView view) {
		this.view = view;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		int row = view.inputTable.getSelectedRow();
			// Setting a selection that is already in place fires no new event, so the two sync
			// listeners do not bounce back and forth.
			view.outputTable.getSelectionModel().setSelectionInterval(row, row);
	}

}
