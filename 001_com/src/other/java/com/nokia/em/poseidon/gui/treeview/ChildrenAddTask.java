/*
 * Applies one queued child addition to the tree. Each run polls one event from addEvents and one
 * parent from addParents, so the two queues must be filled pairwise and in the same order. It adds
 * the children, reloads the parent's subtree, expands it if its item asks, and then notifies the
 * tree.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.beans.PropertyChangeEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class ChildrenAddTask implements Runnable {
    final DataTree dataTree;

    ChildrenAddTask(DataTree dataTree) {
        super();
        this.dataTree = dataTree;
    }

    @Override
    public void run() {
        // On a disposed tree nothing is polled, so queued entries stay in place.
        if (dataTree.isDisposed()) {
            return;
        }

        TreeNode2[] childrenToAdd = (TreeNode2[]) ((PropertyChangeEvent) dataTree.addEvents.poll()).getNewValue();
        DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) dataTree.addParents.poll();
        if (childrenToAdd != null) {
            for (int i = 0; i < childrenToAdd.length; i++) {
                dataTree.addChildNode(parentTreeNode, childrenToAdd[i]);
            }
        }
        ((DefaultTreeModel) dataTree.getModel()).reload(parentTreeNode);
        // The user object is checked for null before shouldExpand is called.
        if (((TreeItem) parentTreeNode.getUserObject()) != null
                && ((TreeItem) parentTreeNode.getUserObject()).shouldExpand()) {
            //expand the node if flag set
            dataTree.expandNode(parentTreeNode);
        }
        // Called after the reload and any expansion, so the tree sees the final state.
        dataTree.childrenAdded(parentTreeNode);
    }
}
