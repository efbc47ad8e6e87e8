package com.nokia.em.bts.common.srvc.view.listener;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Focus listener of the Send button of the password view: a disabled Send button passes the
 * focus on to the next component.
 */
public class ServiceAccessPasswordSendFocusListener implements FocusListener {

    @Override
    public void focusGained(FocusEvent e) {
        if (!e.isTemporary()) {
            Component c = e.getComponent();
            if (!c.isEnabled()) {
                // The focus moves on to the next component in the traversal order. A temporary
                // gain is left alone.
                c.transferFocus();
            }
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
    }
}
