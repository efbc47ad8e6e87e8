/*
 * Relays every date list selection event, adjusting or final, to the panel's onListSelected
 * handler.
 */
package com.nokia.em.bts.common.pm.view;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards date list selections to the panel.
 */
class ListSelectionForwarder implements ListSelectionListener {
	final PerformanceDataPanel outer;

	ListSelectionForwarder(PerformanceDataPanel panel) {
		this.outer = panel;
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		// No getValueIsAdjusting filtering happens here or in the handler.
		this.outer.onListSelected(event);
	}
}
