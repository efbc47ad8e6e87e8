package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;

import java.util.List;

/**
 * Builds the parameter tree of a commissioning (the commissioning report, or the commissioned
 * data in the site information) from the report nodes that the mediators of the session give.
 */
public final class InfoBuilder {

    private InfoBuilder() {
    }

    /**
     * Collects the parameters of the given level from each mediator, in the given order, under
     * one root. A node without children (a report section with no data) is left out, as the
     * report writer needs sections with content.
     *
     * @param level which parameters are asked for
     * @param session the commissioning session reported
     * @param mediators the mediators of the session's elements
     * @return the nodes collected under one root
     */
    public static NodeCollection buildInfo(ParameterLevel level, CommissionSession session,
            List<CommissionMediator> mediators) {
        NodeCollection info = new NodeCollection();
        // A null list gives an empty collection rather than null.
        if (mediators == null) {
            return info;
        }
        for (CommissionMediator mediator : mediators) {
            List<PAbstractNode> nodes = mediator.getCommissioningParameters(level);
            if (nodes == null) {
                continue;
            }
            for (PAbstractNode node : nodes) {
                // Only the top node's children are checked here, before update. A node whose
                // sections update then removes is still added, possibly empty.
                if (node != null && node.getChildren() != null && node.getChildren().length > 0) {
                    update(node);
                    info.addNode(node);
                }
            }
        }
        return info;
    }

    /**
     * Brings a report node up to date before it is put in a parameter tree: the title nodes under
     * it that have no children and no data state to show (empty sections) are removed, at every
     * depth.
     *
     * @param node the report node of a page
     */
    public static void update(PAbstractNode node) {
        PAbstractNode[] children = node.getChildren();
        if (children == null) {
            return;
        }
        for (PAbstractNode child : children) {
            // The child is cleaned before it is checked, so a title node that loses all its
            // children to the recursion is itself removed.
            update(child);
            if (child instanceof PTitleNode && isEmpty((PTitleNode) child)) {
                node.removeChild(child);
            }
        }
    }

    private static boolean isEmpty(PTitleNode node) {
        PAbstractNode[] children = node.getChildren();
        // Only DATA_AVAILABLE counts as empty. A childless title node with any other data state
        // stays, so it can still show that state.
        return (children == null || children.length == 0) && node.getDataState() == PTitleNode.DATA_AVAILABLE;
    }
}
