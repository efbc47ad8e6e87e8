/*
 * Re-lays out and repaints the owning panel's table whenever the table header is clicked with the
 * left button; other buttons are ignored.
 */
package com.nokia.em.poseidon.gui.raml;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class HeaderClickListener extends MouseAdapter {
    final ValidationResultsPanel panel;

    HeaderClickListener(ValidationResultsPanel p) {
        panel = p;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            panel.refreshLayout();
        }
    }

}
