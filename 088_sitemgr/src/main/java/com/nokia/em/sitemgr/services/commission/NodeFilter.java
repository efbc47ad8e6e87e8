package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

/**
 * Chooses the tree nodes that a commissioning report shows.
 */
public interface NodeFilter {

    /**
     * @return true when the node is shown
     */
    public boolean accept(PAbstractNode node);
}
