/*
 * An action listener that asks the owning panel to refresh each time the component it is
 * registered on fires an action.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

	private final CommissioningBasePanel owner;

	RefreshActionListener(CommissioningBasePanel owner) {
		this.owner = owner;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.refresh();
	}
}
