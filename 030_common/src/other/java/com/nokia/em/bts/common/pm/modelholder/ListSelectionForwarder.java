/*
 * Relays list selection changes to the view: once a selection settles, the panel enclosing the
 * holder's list is asked to refresh.
 */
package com.nokia.em.bts.common.pm.modelholder;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards list events to view
 */
class ListSelectionForwarder implements ListSelectionListener {
    final TreeListModelHolder owner;

    ListSelectionForwarder(TreeListModelHolder owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent ev) {
        // Skips events fired while the selection is still adjusting, so refreshView runs once per
        // settled change.
        if (!ev.getValueIsAdjusting()) {
            owner.getOwnerView().refreshView();
        }
    }
}
