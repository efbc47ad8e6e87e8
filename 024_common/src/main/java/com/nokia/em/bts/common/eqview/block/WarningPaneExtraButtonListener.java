/*
 * On each action event, selects the stored extra button as the value of the stored warning pane.
 */
package com.nokia.em.bts.common.eqview.block;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class WarningPaneExtraButtonListener implements ActionListener {
	final JOptionPane warningPane;
	final JButton extraButton;

	WarningPaneExtraButtonListener(JOptionPane warningPane, JButton extraButton) {
		this.warningPane = warningPane;
		this.extraButton = extraButton;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// A JOptionPane.createDialog dialog closes when the value changes this way, and getValue
		// then returns the extra button.
		warningPane.setValue(extraButton);
	}
}
