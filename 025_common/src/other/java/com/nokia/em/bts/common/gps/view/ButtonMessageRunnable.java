/*
 * Holds a panel, button, title and message captured at construction and, when run, passes all four
 * unchanged to the static GpsViewPanel.showButtonMessage, so the call can be run later.
 */
package com.nokia.em.bts.common.gps.view;

import javax.swing.JButton;

class ButtonMessageRunnable
implements Runnable {
    private final JButton component;
    private final String title;
    private final String message;
    private final GpsViewPanel panel;

    ButtonMessageRunnable(GpsViewPanel panel, JButton component, String title, String message) {
        this.panel = panel;
        this.component = component;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        GpsViewPanel.showButtonMessage(this.panel, this.component, this.title, this.message);
    }
}
