/*
 * On each action event, sets the stored extra button as the value of the stored error pane.
 */
package com.nokia.em.bts.common.eqview.block;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class ErrorPaneExtraButtonListener implements ActionListener {
	final JOptionPane errorPane;
	final JButton extraButton;

	ErrorPaneExtraButtonListener(JOptionPane errorPane, JButton extraButton) {
		this.errorPane = errorPane;
		this.extraButton = extraButton;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The value change closes a dialog made by JOptionPane.createDialog, and getValue then
		// reports the extra button.
		errorPane.setValue(extraButton);
	}
}
