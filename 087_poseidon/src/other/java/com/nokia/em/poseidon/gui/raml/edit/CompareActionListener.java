/*
 * Defers opening the compare dialog for one sibling node. Each action posts a CompareLaunchTask to
 * the Swing event queue with invokeLater instead of running it inline, so the current event
 * finishes first.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class CompareActionListener implements ActionListener {
    final NodeUtils nodeUtils;
    private final EditNode sibling;
    
    CompareActionListener(final NodeUtils nodeUtils, final EditNode sibling1) {
        this.nodeUtils = nodeUtils;
        this.sibling = sibling1;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        SwingUtilities.invokeLater(new CompareLaunchTask(this, this.sibling));
    }
}
