/*
 * Forwards checkbox actions to onCheckBoxToggled, which runs after the checkbox has already
 * changed state.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener implements ActionListener {
	ToggleListener(AntennaSwUpdateDialog dialog) {
		this.dialog = dialog;
	}
	
	final AntennaSwUpdateDialog dialog;
	
	public void actionPerformed(ActionEvent evt) {
		dialog.onCheckBoxToggled();
	}

}
