/*
 * On each action event, records the stored button as the stored option pane's selected value.
 */
package com.nokia.em.bts.common.eqview.block;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class ConfirmationPaneButtonListener implements ActionListener {
	final JOptionPane confirmationPane;
	final JButton button;

	ConfirmationPaneButtonListener(JOptionPane confiramtionPane, JButton button) {
		this.confirmationPane = confiramtionPane;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Setting the value fires a property change that a JOptionPane.createDialog dialog closes
		// on; getValue then yields this button.
		confirmationPane.setValue(button);
	}
}
