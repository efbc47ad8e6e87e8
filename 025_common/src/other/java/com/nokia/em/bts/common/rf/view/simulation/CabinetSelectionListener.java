/*
 * Reloads the simulation view for the cabinet chosen in the cabinet combo box. Only
 * contentsChanged acts, because a combo model fires that event when its selection changes, while
 * adding or removing items is ignored.
 */
package com.nokia.em.bts.common.rf.view.simulation;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class CabinetSelectionListener implements ListDataListener{
	final SimulationView view;

	CabinetSelectionListener(SimulationView view) {
		this.view = view;
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		// The cast relies on the combo's model being a DefaultComboBoxModel, which is what a
		// JComboBox built without a model creates.
		SimulationView.applyCabinetSelection(view,
				(String) ((DefaultComboBoxModel<String>) e.getSource()).getSelectedItem());
	}

}
