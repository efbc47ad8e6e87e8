/*
 * Forwards each click on the view's enable checkbox to the cell model, setting the cell enabled
 * state to the box's current selection.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PowerCheckListener implements ActionListener {
	final CellSettingsView view;
	PowerCheckListener(CellSettingsView cellsettingsview) {
		view = cellsettingsview;
		
	}
	@Override
	public void actionPerformed(ActionEvent actionevent) {
		view.getCellModel().setCellEnabled(view.enableCheckBox.isSelected());
	}
}
