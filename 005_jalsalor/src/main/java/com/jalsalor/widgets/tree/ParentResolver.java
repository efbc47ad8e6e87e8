package com.jalsalor.widgets.tree;

import javax.swing.tree.TreeNode;

/**
 * Finds the parent of a tree node for the tree search.
 */
public interface ParentResolver {
    /** @return the parent of the node, or null if it has none */
    TreeNode parentOf(Object node);
}
