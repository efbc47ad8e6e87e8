/*
 * On any action, refetches the site model from the form's model into the owner, then restarts the
 * owner's timer with Integer.MAX_VALUE - 1.
 */
package com.nokia.em.bts.common.autoconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

	final AutoconnectFormModel owner;

	RefreshListener(AutoconnectFormModel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.siteModel = owner.model.getSiteModel4();
		owner.restartTimer( Integer.MAX_VALUE - 1 );
	}
}
