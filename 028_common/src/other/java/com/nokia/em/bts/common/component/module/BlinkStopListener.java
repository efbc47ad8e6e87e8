/*
 * Ends a GPS module's status-icon blink when its timer fires: clears the blinking flag, re-enables
 * actions and stops the blink timer.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BlinkStopListener implements ActionListener {

	final ModuleGPS module;

	BlinkStopListener(final ModuleGPS module_) {
		this.module = module_;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		module.blinking = false;
		module.setEnabledActions(true);
		module.blinkTimer.stop();
	}
}
