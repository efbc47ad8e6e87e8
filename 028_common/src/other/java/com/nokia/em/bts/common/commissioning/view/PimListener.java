/*
 * Action listener for the pim testing check box: it stores the selected state through the model's
 * setEditable, then calls the panel's onPimTestingToggled hook.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PimListener implements ActionListener {

	final BtsSettingsPanel panel;
	
	PimListener(BtsSettingsPanel p) {
		this.panel = p;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.getModel4().setEditable(panel.pimTestingCheckBox.isSelected());
		panel.onPimTestingToggled();
	}	
}
