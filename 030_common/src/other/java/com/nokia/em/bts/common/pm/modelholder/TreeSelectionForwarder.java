/*
 * Passes every tree selection change straight to resetView on the enclosing panel, without waiting
 * for adjusting to end as the list forwarder does.
 */
package com.nokia.em.bts.common.pm.modelholder;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Forwards events from tree to view
 */
class TreeSelectionForwarder implements TreeSelectionListener {
    final TreeListModelHolder owner;

    TreeSelectionForwarder(TreeListModelHolder owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(TreeSelectionEvent ev) {
        owner.getOwnerView().resetView();
    }
}
