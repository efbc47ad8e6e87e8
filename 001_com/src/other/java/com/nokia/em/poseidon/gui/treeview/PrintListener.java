/*
 * ActionListener that ignores the event's contents and calls print on the panel given at
 * construction, once per event.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener implements ActionListener {
    final TreeViewPanel panel;

    PrintListener(TreeViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        this.panel.print();
    }
}
