/*
 * Records the result 0 in the shared holder, then closes whatever window contains the button that
 * was pressed. Because the value is set before the window is disposed, code that reads the holder
 * once the window is gone sees 0.
 */
package com.nokia.em.poseidon.gui.licence;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class CloseDialogListener implements ActionListener {

	final LicenceDialog2.ResultHolder response;
	final LicenceDialog2 dialog;

	CloseDialogListener(LicenceDialog2 dialog, LicenceDialog2.ResultHolder response) {
		this.dialog = dialog;
		this.response = response;
	}

	public void actionPerformed(ActionEvent e) {
		
		// Set first so the result is already in place when dispose() ends a modal dialog's wait.
		response.setValue(0);
	
		// close the window containing the source component
		final Component source = (Component) e.getSource();
		// A source that is not a Component fails the cast before this line; a component not inside
		// any window gives null, and nothing is closed.
		final Window win = SwingUtilities.getWindowAncestor(source);
		if (win != null) win.dispose();
	}
}
