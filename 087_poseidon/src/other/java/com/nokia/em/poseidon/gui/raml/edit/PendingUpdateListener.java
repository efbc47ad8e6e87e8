/*
 * Performs a queued update once. When NodeUtils.pendingUpdate is set, it clears the flag, clears
 * the filters and updates the buttons.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PendingUpdateListener implements ActionListener {
    final NodeUtils nodeUtils;
    
    PendingUpdateListener(final NodeUtils nodeUtils) {
        this.nodeUtils = nodeUtils;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        if (this.nodeUtils.pendingUpdate) {
            // Clearing the flag first keeps repeated events from clearing the filters twice for
            // one request.
            this.nodeUtils.pendingUpdate = false;
            this.nodeUtils.clearFilters();
            this.nodeUtils.updateButtons();
        }
    }
}
