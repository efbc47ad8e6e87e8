/*
 * Clears the NodeUtils selection and then updates the buttons. The order matters, so the buttons
 * are refreshed against the cleared selection.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReapplyListener implements ActionListener {
    final NodeUtils nodeUtils;
    
    ReapplyListener(final NodeUtils nodeUtils) {
        this.nodeUtils = nodeUtils;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        this.nodeUtils.clearSelection();
        this.nodeUtils.updateButtons();
    }
}
