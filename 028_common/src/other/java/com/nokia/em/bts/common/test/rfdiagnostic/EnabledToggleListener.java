/*
 * Keeps the band check box, the panel's model and the band selector in step. Each click copies the
 * box's state into the model and enables or disables the selector to match. Unchecking resets the
 * selector to its first entry and runs a ToggleBandCommand through the model. Checking instead
 * marks the selector as a mandatory entry.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.test.rfdiagnostic.command.ToggleBandCommand;
import com.nokia.widgets.buttons.CheckBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnabledToggleListener implements ActionListener {

	final RfDiagnosticPanel panel;

	EnabledToggleListener(final RfDiagnosticPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		// The cast assumes this listener is attached only to a CheckBox, as the panel does for its
		// band check box.
		CheckBox checkBox = (CheckBox) event.getSource();
		boolean selected = checkBox.isSelected();

		panel.model.setBandSelected(selected);
		panel.bandSelector.setEnabled(selected);
		if (!selected) {
			panel.bandSelector.setSelectedIndex(0);

			ToggleBandCommand command = new ToggleBandCommand(panel.model, checkBox, (""),
					panel.model.getSelectedBands());
			panel.model.execute(command);
			return;
		}
		panel.bandSelector.setMandatoryEntry(true);
	}
}
