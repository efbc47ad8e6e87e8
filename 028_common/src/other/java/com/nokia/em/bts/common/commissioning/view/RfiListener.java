/*
 * Action listener for the rfi testing check box: it stores the selected state through the model's
 * setVisible, then calls the panel's onRfiTestingToggled hook.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RfiListener implements ActionListener {
	
	final BtsSettingsPanel panel;
	
	RfiListener(BtsSettingsPanel p) {
		this.panel = p;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.getModel4().setVisible(panel.rfiTestingCheckBox.isSelected());
		panel.onRfiTestingToggled();
	}
}
