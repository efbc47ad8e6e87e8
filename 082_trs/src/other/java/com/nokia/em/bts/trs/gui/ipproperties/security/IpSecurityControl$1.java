/*
 * Forwards every action event to IpSecurityControl.handleAction for the stored control, always
 * passing true and ignoring the event itself.
 */
package com.nokia.em.bts.trs.gui.ipproperties.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IpSecurityControl$1 implements ActionListener {
    final IpSecurityControl control;

    IpSecurityControl$1(IpSecurityControl control) {
        this.control = control;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        IpSecurityControl.handleAction(control, true);
    }
}
