package com.jalsalor.widgets.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Converts the margins when the unit of measurement changes.
 */
class UnitChangeListener implements ItemListener {
	final PrintSettingsDialog dialog;

	UnitChangeListener(final PrintSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// The state change is not checked, so both the deselect and the select events call
		// convertMargins.
		this.dialog.convertMargins();
	}
}
