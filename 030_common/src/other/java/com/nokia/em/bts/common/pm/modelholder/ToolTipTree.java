/*
 * Tree whose tool tip names the node under the mouse, adding the series description in parentheses
 * when that node holds a ChartSeriesSpec.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.ChartSeriesSpec;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree with a tool tip
 */
class ToolTipTree extends JTree {
    final TreeListModelHolder owner;

    ToolTipTree(TreeListModelHolder owner) {
        this.owner = owner;
    }

    /**
     * Get the tool tip text
     * 
     * @return the text
     */
    @Override
    public String getToolTipText(MouseEvent evt) {
        // The owner's tree field is set to this instance in setupTree, so the lookup runs against
        // this same tree.
        TreePath path = owner.tree.getPathForLocation(evt.getX(), evt.getY());

        if (path != null) {
            Object node = path.getLastPathComponent();
            // The cast requires every node in the tree model to be a DefaultMutableTreeNode.
            Object userObject = ((DefaultMutableTreeNode) node).getUserObject();

            if (userObject instanceof ChartSeriesSpec) {
                ChartSeriesSpec spec = (ChartSeriesSpec) userObject;
                return node.toString() + " " + "(" + spec.getDescription() + ")";
            }
            return node.toString();
        }

        // The pointer is over no row, so no tip is shown.
        return null;
    }
}
