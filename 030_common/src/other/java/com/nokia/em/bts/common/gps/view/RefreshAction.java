/*
 * Listener that asks the panel to refresh on any action event, without reading the event itself.
 */
package com.nokia.em.bts.common.gps.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction implements ActionListener {
	RefreshAction(final GpsPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(final ActionEvent event) {
		this.panel.refresh();
	}
	
	final GpsPanel panel;
}
