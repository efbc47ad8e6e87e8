/*
 * Redraws the held option pane whenever the action it listens to fires, without changing any of
 * its values.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class RepaintActionListener implements ActionListener {
    final JOptionPane pane;
    RepaintActionListener(JOptionPane pane) { this.pane = pane; }
    @Override public void actionPerformed(ActionEvent e) {pane.repaint();}
}
