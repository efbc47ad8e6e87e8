/*
 * Captures a panel, any JComponent, a title and a message, and on run() hands them to the static
 * GpsViewPanel.showMessage; unlike the button variant it accepts any component type as the
 * component argument.
 */
package com.nokia.em.bts.common.gps.view;

import javax.swing.JComponent;

class ComponentMessageRunnable
implements Runnable {
    private final JComponent component;
    private final String title;
    private final String message;
    private final GpsViewPanel panel;

    ComponentMessageRunnable(GpsViewPanel panel, JComponent component, String title, String message) {
        this.panel = panel;
        this.component = component;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        GpsViewPanel.showMessage(this.panel, this.component, this.title, this.message);
    }
}
