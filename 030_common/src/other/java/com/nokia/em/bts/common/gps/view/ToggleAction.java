/*
 * Listener that flips the panel's detailsShown flag, then updates the layout and the toggle button
 * so both match the new value.
 */
package com.nokia.em.bts.common.gps.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleAction implements ActionListener {
	
	ToggleAction(final GpsPanel panel) {
		this.panel = panel;
	}
	
	public final void actionPerformed(final ActionEvent event) {
		this.panel.detailsShown = !this.panel.detailsShown;
		this.panel.updateLayout();
		this.panel.updateToggleButton();
	}
	
	final GpsPanel panel;
}
