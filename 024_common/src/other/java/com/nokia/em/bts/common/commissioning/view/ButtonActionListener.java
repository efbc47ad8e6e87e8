/*
 * Sends every action event from a button to the owning panel's handleAction; the event's own
 * content is ignored.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for Button 
 *
 */
class ButtonActionListener implements ActionListener {
    /**
     * Panel whose handleAction runs on each click; set once in the constructor.
     */
    final ParameterPanel panel;

    /**
     * @param panel Owning panel.
     */
    ButtonActionListener(ParameterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.handleAction();
    }
}
