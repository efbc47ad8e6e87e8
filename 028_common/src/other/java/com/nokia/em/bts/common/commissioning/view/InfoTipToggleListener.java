/*
 * Action listener for the info-tip check box: it stores the box's state as the model's pending
 * flag and, on local connections only, shows or hides the panel's info tip to match.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoTipToggleListener implements ActionListener {
	
	final BtsSettingsPanel panel;
	
	InfoTipToggleListener(BtsSettingsPanel p) {
		this.panel = p;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.getModel4().setPending(panel.infoTipCheckBox.isSelected());
		// On other connection types, the tip's visibility is left unchanged.
		if (ConnInfo.isLocal()) {
			panel.infoTip.setVisible(panel.getModel4().isPending());	
		}
		
	}
}
