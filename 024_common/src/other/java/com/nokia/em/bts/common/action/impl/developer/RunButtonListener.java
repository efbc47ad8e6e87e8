/*
 * Forwards a click on the run button to the owner's runAutoFill method and ignores the event
 * itself.
 */
package com.nokia.em.bts.common.action.impl.developer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunButtonListener implements ActionListener { // NOSONAR
	final AutoFillAction owner;

	RunButtonListener(AutoFillAction owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.runAutoFill();
	}
}
