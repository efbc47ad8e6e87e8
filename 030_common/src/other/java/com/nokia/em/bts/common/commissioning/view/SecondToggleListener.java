/*
 * Copies the second checkbox's new state into the model's forced flag and then calls the view's
 * onSecondToggled hook for subclasses.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondToggleListener implements ActionListener
{
	final BtsSettingsView view;
	
	SecondToggleListener(final BtsSettingsView viewRef) {
		this.view = viewRef;
	}
	
	@Override
	public void actionPerformed(final ActionEvent event) {
		this.view.getSettingsModel().setForced(this.view.secondCheckBox.isSelected());
		this.view.onSecondToggled();
	}
}
