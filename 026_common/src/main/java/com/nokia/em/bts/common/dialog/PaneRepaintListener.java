/*
 * Action listener that asks the given option pane to repaint when fired; repaint only schedules a
 * redraw on the event thread.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class PaneRepaintListener implements ActionListener {
    final JOptionPane pane;

    PaneRepaintListener(JOptionPane pane) {
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent e) {
        pane.repaint();
    }
}
