/*
 * Action listener for the panel's dtPim check box: it stores the box's selected state through the
 * model's setRequired, then calls the panel's onDtPimToggled hook.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DtPimListener implements ActionListener {
	
	final BtsSettingsPanel panel;
	
	DtPimListener(BtsSettingsPanel p) {
		this.panel = p;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.getModel4().setRequired(panel.dtPimCheckBox.isSelected());
		panel.onDtPimToggled();
	}	
		
}
