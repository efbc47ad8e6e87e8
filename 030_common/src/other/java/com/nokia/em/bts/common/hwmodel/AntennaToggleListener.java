/*
 * Forwards actions from one antenna button model to the owning box's site as unit added or removed
 * events.
 */
package com.nokia.em.bts.common.hwmodel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultButtonModel;

/**
 * Toggles antenna usage
 * 
 * @see AntennaCheckBox
 */
class AntennaToggleListener implements ActionListener {

	final DefaultButtonModel buttonModel;
	final AntennaCheckBox owner;

	AntennaToggleListener(AntennaCheckBox owner, DefaultButtonModel buttonModel) {
		this.owner = owner;
		this.buttonModel = buttonModel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Unselected means the unit is reported added; selected means removed.
		if (!buttonModel.isSelected()) {
			owner.site.onItemAdded(owner.unit);
			return;
		}

		owner.site.onItemRemoved(owner.unit);
	}

}
