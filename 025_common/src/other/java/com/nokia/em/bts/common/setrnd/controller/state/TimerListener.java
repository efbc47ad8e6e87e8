/*
 * Fires once from ConfirmState's three-second Swing timer and starts the given GettingState with
 * 10 and the ConfirmState's items as they stand when fired.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerListener implements ActionListener {
	final GettingState gettingState;

	final ConfirmState owner;

	TimerListener(ConfirmState owner, GettingState gettingState) {
		this.owner = owner;
		this.gettingState = gettingState;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		gettingState.startGetting(10, owner.items);
	}
}
