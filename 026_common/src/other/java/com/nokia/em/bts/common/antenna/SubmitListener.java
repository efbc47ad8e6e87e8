/*
 * Connects the confirm button to the dialog: each click runs validateAndSave, which checks the
 * fields and starts the row updates.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitListener implements ActionListener {
	final AntennaDialog dialog;

	SubmitListener(AntennaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        this.dialog.validateAndSave();
    }
}
