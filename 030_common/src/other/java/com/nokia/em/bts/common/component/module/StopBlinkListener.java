/*
 * Ends the blinking started by ModuleGPS.getStatusIcon: clears the flag, refreshes the actions,
 * then stops the shared timer.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopBlinkListener implements ActionListener {
	final ModuleGPS gps;

	StopBlinkListener(ModuleGPS gps) {
		this.gps = gps;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		gps.blinking = false;
		gps.setEnabledActions(true);
		gps.blinkTimer.stop();
	}
}
