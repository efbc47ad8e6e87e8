package com.nokia.em.bts.common.rf.view.simulation;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Re-checks whether Simulate can be enabled on every insert, removal or attribute change in the
 * input table's column 3 value field, so the button follows the text while it is typed, before the
 * edit is committed.
 */
class ValueDocumentListener implements DocumentListener {
	final SimulationView view;

	ValueDocumentListener(SimulationView view) {
		this.view = view;
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		view.updateSimulateButton();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		view.updateSimulateButton();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		view.updateSimulateButton();
	}

}
