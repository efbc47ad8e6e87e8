/*
 * Calls NodeUtils.resetFilters on each action. No button update or focus request follows, unlike
 * DeferredRefreshListener.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetFilterAltListener implements ActionListener {
    final NodeUtils nodeUtils;
    
    ResetFilterAltListener(final NodeUtils nodeUtils) {
        this.nodeUtils = nodeUtils;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        this.nodeUtils.resetFilters();
    }
}
