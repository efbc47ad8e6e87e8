/*
 * Runnable that holds a component, a title and a message, and passes them to the panel's
 * showMessage when it runs.
 */
package com.nokia.em.bts.common.gps.view;

import javax.swing.JComponent;

class MessageTask implements Runnable {
	
	MessageTask(final GpsPanel panel, final JComponent component, final String title, final String message) {
		this.panel = panel;
		this.component = component;
		this.title = title;
		this.message = message;
	}

	public void run() {
		this.panel.showMessage(this.component, this.title, this.message);
	}
	
	final GpsPanel panel;
	final JComponent component;
	final String message;
	final String title;
}
