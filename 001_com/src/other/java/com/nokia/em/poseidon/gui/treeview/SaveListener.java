/*
 * ActionListener that ignores the event's contents and calls save on the panel given at
 * construction, once per event.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener {
    final TreeViewPanel panel;

    SaveListener(TreeViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        this.panel.save();
    }
}
