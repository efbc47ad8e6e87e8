/*
 * Mirrors the output table's selected row onto the input table, the counterpart of
 * InputSelectionSync, so that a click in either table selects the same row in both.
 */
package com.nokia.em.bts.common.rf.view.simulation;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class OutputSelectionSync implements ListSelectionListener {
	final SimulationView view;

	OutputSelectionSync(SimulationView view) {
		this.view = view;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		int row = view.outputTable.getSelectedRow();
			view.inputTable.getSelectionModel().setSelectionInterval(row, row);
	}

}
