/*
 * Moves focus off a component that gains it while disabled, handing it to the next component in
 * focus traversal order.
 */
package com.nokia.em.bts.common.srvc.view.listener;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class DisabledFocusListener implements FocusListener {

    @Override
    public void focusGained(FocusEvent e) {
        // Temporary focus gains are skipped; only permanent gains trigger the transfer.
        if (!e.isTemporary()) {
            Component c = e.getComponent();
            if (!c.isEnabled()) {
                c.transferFocus();
            }
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

}
