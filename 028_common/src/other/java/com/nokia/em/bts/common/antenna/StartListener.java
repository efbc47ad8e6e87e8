/*
 * Forwards each click of the dialog's upload button, to which buildLayout attaches it, to
 * AntennaFileDialog.startUpload.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartListener implements ActionListener {
	final AntennaFileDialog dialog;
	
	StartListener(AntennaFileDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent actionevent) {
		dialog.startUpload();
	}

}
