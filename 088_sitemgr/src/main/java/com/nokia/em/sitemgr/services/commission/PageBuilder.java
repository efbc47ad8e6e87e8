package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

import java.util.List;

/**
 * Builds the report of a commissioning: the tree nodes that the commissioners of the elements
 * give, in the given order.
 */
final class PageBuilder {

    private PageBuilder() {
    }

    /**
     * @param filter chooses the nodes of each commissioner, may be null
     * @param context the commissioning reported
     * @param jobs the commissioners of the elements
     * @return the nodes collected under one root
     */
    static NodeCollection build(NodeFilter filter, CommissionSession context, List<SiteCommissioner> jobs) {
        // The filter goes unchanged to every commissioner. Unlike InfoBuilder, no node is checked
        // for children here, and jobs must not be null.
        NodeCollection collection = new NodeCollection();
        for (SiteCommissioner job : jobs) {
            List<PAbstractNode> nodes = job.getTreeNodes(filter);
            if (nodes != null) {
                for (PAbstractNode node : nodes) {
                    collection.addNode(node);
                }
            }
        }
        return collection;
    }
}
