/*
 * Runnable that holds a button, a title and a message, and hands all three to the panel's
 * showButtonMessage when it runs.
 */
package com.nokia.em.bts.common.gps.view;

import javax.swing.JButton;

class ButtonMessageTask implements Runnable {
	ButtonMessageTask(
		final GpsPanel panel, final JButton component, final String title, final String message) {
		this.panel = panel;
		this.component = component;
		this.title = title;
		this.message = message;
	}

	public void run() {
		panel.showButtonMessage(this.component, this.title, this.message);
	}

	final GpsPanel panel;
	final JButton component;
	final String message;
	final String title;
}
