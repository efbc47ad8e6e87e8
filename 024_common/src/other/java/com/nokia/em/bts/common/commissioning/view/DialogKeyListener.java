/*
 * Key handling shared by the table and the dialog's buttons: Escape clicks the cancel button, so
 * CancelAction runs, and Delete removes the selected rows and consumes the event so it is not
 * handled again.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class DialogKeyListener extends KeyAdapter {
	
	final PassiveUnitsDialog dialog;
	final JButton cancelButton;
	
	DialogKeyListener(PassiveUnitsDialog dialog, JButton cancelButton) {
		super();
		this.dialog = dialog;
		this.cancelButton = cancelButton;
	}
	
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
		    cancelButton.doClick();
	    }
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			dialog.deleteSelectedRows();
			e.consume();
		}
	}
}
