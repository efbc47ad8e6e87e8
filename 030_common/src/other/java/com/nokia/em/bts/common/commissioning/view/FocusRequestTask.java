/*
 * Queued by resetView through invokeLater, so the name field asks for focus only after the events
 * already pending have run.
 */
package com.nokia.em.bts.common.commissioning.view;

class FocusRequestTask implements Runnable
{
	final BtsSettingsView view;
	
	FocusRequestTask(final BtsSettingsView viewRef) {
		this.view = viewRef;
	}
	
	@Override
	public void run() {
		this.view.manualField.requestFocusInWindow();
	}
}
