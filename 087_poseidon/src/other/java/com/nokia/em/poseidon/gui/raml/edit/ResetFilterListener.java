/*
 * Calls NodeUtils.resetFilters on each action, doing the same as ResetFilterAltListener. It does
 * not check pendingRefresh.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetFilterListener implements ActionListener {
    final NodeUtils nodeUtils;
    
    ResetFilterListener(final NodeUtils nodeUtils) {
        this.nodeUtils = nodeUtils;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        this.nodeUtils.resetFilters();
    }
}
