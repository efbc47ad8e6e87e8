/*
 * Action behind the help button and the popup menu's help item; it opens the dialog's help topic
 * through showHelp2.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpAction extends AbstractAction{

	private final PassiveUnitsDialog dialog;
	
	HelpAction(PassiveUnitsDialog obj) {
		this.dialog = obj;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.showHelp2();
	}
}
