/*
 * Runnable queued by BtsSettingsPanel.populate that moves keyboard focus to the panel's BTS name
 * field.
 */
package com.nokia.em.bts.common.commissioning.view;

class FocusRunnable implements Runnable {
	
	final BtsSettingsPanel panel;
	
	FocusRunnable(BtsSettingsPanel p) {
		this.panel = p;
	}

	@Override
	public void run() {
		panel.btsNameField.requestFocusInWindow();
		
	}
}
