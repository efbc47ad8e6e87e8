/*
 * Passes each resize of the component it listens to, which StatusPanel registers on the main
 * frame, to StatusPanel.onResize with that component.
 */
package com.nokia.em.sitemgr.gui.status;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {

    final StatusPanel panel;

    ResizeListener(StatusPanel panel) {
        this.panel = panel;
    }
    @Override
    public void componentResized( ComponentEvent e ) {
        Component comp = (Component)e.getSource();
        panel.onResize( comp );
    }
}
