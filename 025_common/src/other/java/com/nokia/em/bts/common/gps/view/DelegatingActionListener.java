/*
 * Forwards every action event to panel.runAction(), ignoring the event object, so all attached
 * sources trigger the same action.
 */
package com.nokia.em.bts.common.gps.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener
implements ActionListener {
    private final GpsViewPanel panel;

    DelegatingActionListener(GpsViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.runAction();
    }
}
