/*
 * Performs a queued selection once. When NodeUtils.pendingSelect is set, it clears the flag,
 * selects the node currently reported by selectionSource, updates the buttons and requests focus.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeferredSelectListener implements ActionListener {
    final NodeUtils nodeUtils;
    
    DeferredSelectListener(final NodeUtils nodeUtils) {
        this.nodeUtils = nodeUtils;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        if (this.nodeUtils.pendingSelect) {
            this.nodeUtils.pendingSelect = false;
            // The node is read from selectionSource at this moment, so the latest selection wins
            // over whatever was selected when the request was queued.
            this.nodeUtils.selectNode(this.nodeUtils.selectionSource.getSelectedNode());
            this.nodeUtils.updateButtons();
            this.nodeUtils.requestFocusInWindow();
        }
    }
}
