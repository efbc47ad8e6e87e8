/*
 * Performs a queued filter reset once: when NodeUtils.pendingRefresh is set, it resets the
 * filters, updates the buttons and requests focus. When the flag is unset, nothing happens.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeferredRefreshListener implements ActionListener {
    final NodeUtils nodeUtils;
    
    DeferredRefreshListener(final NodeUtils nodeUtils) {
        this.nodeUtils = nodeUtils;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        if (this.nodeUtils.pendingRefresh) {
            // The flag is cleared before the work starts, so one pending request leads to at most
            // one reset even if the listener fires again.
            this.nodeUtils.pendingRefresh = false;
            this.nodeUtils.resetFilters();
            this.nodeUtils.updateButtons();
            this.nodeUtils.requestFocusInWindow();
        }
    }
}
