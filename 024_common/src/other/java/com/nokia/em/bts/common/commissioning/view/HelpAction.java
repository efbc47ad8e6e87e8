/*
 * Opens the dialog's help topic through showHelp4; used by the help button and by the popup menu's
 * help item.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class HelpAction extends AbstractAction {
	
	final PassiveUnitsDialog dialog;
	
	HelpAction(PassiveUnitsDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.showHelp4();
	}
}
