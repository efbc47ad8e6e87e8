/*
 * Resets the NodeUtils filter, then updates the buttons, then requests keyboard focus. The buttons
 * are refreshed only after the filter has changed, so they see the reset state.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAndFocusListener implements ActionListener {
    final NodeUtils nodeUtils;
    
    ClearAndFocusListener(final NodeUtils nodeUtils) {
        this.nodeUtils = nodeUtils;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        this.nodeUtils.filter.reset();
        this.nodeUtils.updateButtons();
        this.nodeUtils.requestFocusInWindow();
    }
}
