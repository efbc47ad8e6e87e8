/*
 * A button handler that undoes a single zoom by popping one state from the chart's zoom stack.
 */
package com.nokia.widgets.chart.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UndoListener implements ActionListener {
	
	final com.nokia.widgets.chart.impl.ChartPanel owner;
	
	UndoListener(ChartPanel owner) { this.owner = owner; }

	public void actionPerformed(ActionEvent e) {
		owner.restoreZoom(false);
	}

}
