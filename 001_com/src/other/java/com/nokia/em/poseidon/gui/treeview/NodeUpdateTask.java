/*
 * Applies one queued node change. It polls the next node from changedNodes, cancels any active
 * editor on it, fires nodeChanged and, only for one property name, also reloads its subtree before
 * refreshing the node. If the node's TreeNode2 is expanded, it scrolls first to the last child and
 * then to the node itself, so the node's own row is what ends up in view.
 */
package com.nokia.em.poseidon.gui.treeview;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * task used for the update of a tree node
 */
class NodeUpdateTask implements Runnable {
    /**
     * Shared with the tasks that queue changes; changedNodes is polled once per run.
     */
    final DataTree dataTree;
    /**
     * Compared with reloadProperty to decide whether to reload the whole subtree.
     */
    final String propertyName;

    NodeUpdateTask(DataTree dataTree, String property) {
        super();
        this.dataTree = dataTree;
        this.propertyName = property;
    }

    /**
     * Property name that triggers a full subtree reload instead of only nodeChanged.
     */
    private static final String reloadProperty = decode("");

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String text) {
        // XOR with five keys cycling by index; for example, index 6 uses 6 % 5 = 1 and key 74.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        if (dataTree.isDisposed()) {
            return;
        }
        // One node per run, so one task must be queued for each entry added to changedNodes.
        final DefaultMutableTreeNode tn = (DefaultMutableTreeNode) dataTree.changedNodes.poll();
        TreeCellEditor editor = dataTree.editorCache.getEditor(tn);
        if (editor instanceof NodeCellRendererEditor) {
            //cancel the edit
            editor.cancelCellEditing();
        }
        ((DefaultTreeModel) dataTree.getModel()).nodeChanged(tn);
        // equals is called on propertyName, which must not be null.
        if (propertyName.equals(reloadProperty)) {
            ((DefaultTreeModel) dataTree.getModel()).reload(tn);
        }
        dataTree.refreshNode(tn);
        if (tn.getUserObject() != null && tn.getUserObject() instanceof TreeNode2) {
            TreeNode2 searchTreeNode = (TreeNode2) tn.getUserObject();
            if (searchTreeNode.isExpanded()) {
                // we need to scroll to the child
                DefaultTreeModel model = (DefaultTreeModel) dataTree.getModel();
                TreePath selectedPath = null;
                if (searchTreeNode.getChildren() != null && searchTreeNode.getChildren().length > 0) {
                    TreeNode2[] children = searchTreeNode.getChildren();
                    // The last child is looked up from the model root, not from tn.
                    DefaultMutableTreeNode child = dataTree.findNode(
                            (DefaultMutableTreeNode) dataTree.getModel().getRoot(),
                            children[children.length - 1]);
                    TreeNode[] pathToSelectedChild = model.getPathToRoot(child);
                    if (pathToSelectedChild != null) {
                        selectedPath = new TreePath(pathToSelectedChild);
                        dataTree.scrollPathToVisible(selectedPath);
                    }
                }

                // Scrolling to the node itself last brings the node into view after the child
                // scroll.
                TreeNode[] pathToRoot = model.getPathToRoot(tn);
                if (pathToRoot != null) {
                    selectedPath = new TreePath(pathToRoot);
                    dataTree.scrollPathToVisible(selectedPath);
                }
            }
        }
    }
}
