/*
 * Shows the details object in a modal plain message dialog whose parent is the view, with no icon,
 * under the stored title. JOptionPane shows a Component message as it is and others as text, so
 * the details can be a panel or a string.
 */
package com.nokia.em.poseidon.gui.licence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class MessageDialogListener implements ActionListener {

	final Object detailsPanel;
	final String detailsPanelTitle;
	final LicenceDialog2 view;
	final LicenceDialog2 dialog;

	MessageDialogListener(LicenceDialog2 dialog, LicenceDialog2 view, Object detailsPanel, String detailsPanelTitle) {
		this.dialog = dialog;
		this.view = view;
		this.detailsPanel = detailsPanel;
		this.detailsPanelTitle = detailsPanelTitle;
	}

	public void actionPerformed(ActionEvent ae) {
		
		// Blocks until the user closes the message dialog.
		JOptionPane.showMessageDialog(view, detailsPanel, detailsPanelTitle, JOptionPane.PLAIN_MESSAGE);
	}
}
