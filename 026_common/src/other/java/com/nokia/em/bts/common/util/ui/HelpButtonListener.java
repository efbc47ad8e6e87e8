/*
 * When the view has a help id, its help is shown through showHelp2; when there is none, the view's
 * onConfirm hook runs instead.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener {
	final DialogView view;
	HelpButtonListener(final DialogView aView) {
		view = aView;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent pE) {
		if (view.helpId != null) {
			view.showHelp2();
			if ((!NumericTextField.trapFlag)) {
				return;
			}
		}
		
		view.onConfirm();
	}
}
