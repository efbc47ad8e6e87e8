/*
 * Applies one queued child removal. Each run pairs the next event from removeEvents with the next
 * parent from removeParents, so both queues must stay in step. For each child found under the
 * parent, editing is cancelled, its editor is unregistered, the node is removed, and the editor is
 * disposed. Then the tree is notified and the parent's subtree is reloaded.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.beans.PropertyChangeEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;

class ChildrenRemoveTask implements Runnable {
    final DataTree dataTree;

    ChildrenRemoveTask(DataTree dataTree) {
        super();
        this.dataTree = dataTree;
    }

    @Override
    public void run() {
        if (dataTree.isDisposed()) {
            return;
        }
        TreeNode2[] childrenToRemove = (TreeNode2[]) ((PropertyChangeEvent) dataTree.removeEvents.poll())
                .getNewValue();

        DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) dataTree.removeParents.poll();
        if (childrenToRemove != null) {
            for (int i = 0; i < childrenToRemove.length; i++) {
                // Children not found under this parent yield null and are skipped.
                DefaultMutableTreeNode childNode = dataTree.findNode(parentTreeNode, childrenToRemove[i]);
                if (childNode != null) {
                    TreeCellEditor editor = dataTree.editorCache.getEditor(childNode);
                    if (editor instanceof NodeCellRendererEditor) {
                        //stop editing this node
                        editor.cancelCellEditing();
                    }
                    // The editor is unregistered before the node is detached, and disposed only
                    // afterwards.
                    dataTree.editorCache.unregister(childNode);
                    parentTreeNode.remove(childNode);
                    dataTree.editorCache.dispose(childNode);
                }
            }
        }
        // The notification comes before the model reload here, the reverse of the add task.
        dataTree.childrenRemoved(parentTreeNode);
        ((DefaultTreeModel) dataTree.getModel()).reload(parentTreeNode);
    }
}
