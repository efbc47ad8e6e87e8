package com.nokia.widgets.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A collection of utility methods for <code>JTree</code>.
 */
public class TreeUtils {

    /**
     * Expands all nodes of a given <code>JTree</code>.
     * 
     * @param tree The <code>JTree</code> to expand
     */
    public static void expandAll(JTree tree) {
        TreeModel model = tree.getModel();
        if (model != null && model.getRoot() != null) {
            expandRecursive(tree, new TreePath(model.getRoot()), true);
        }
    }

    /**
     * Collapses all nodes of a given <code>JTree</code>.
     * 
     * @param tree The <code>JTree</code> to collapse
     */
    public static void collapseAll(JTree tree) {
        TreeModel model = tree.getModel();
        if (model != null && model.getRoot() != null) {
            expandRecursive(tree, new TreePath(model.getRoot()), false);
        }
    }

    /**
     * Expands or collapses all the nodes of a tree in a recursive way starting
     * from a given node.
     * 
     * @param tree The <code>JTree</code> to add/remove the expanded nodes
     * @param pathToRoot The TreePath to the node to start from
     * @param expand If <code>true</code> the nodes will expand. If
     *            <code>false</code> the nodes will collapse.
     */
    public static void expandRecursive(JTree tree, TreePath pathToRoot,
            boolean expand) {
        setExpandedToDepth(tree, pathToRoot, expand, Integer.MAX_VALUE);
    }

    /**
     * Expands or collapses all the nodes of a tree in a recursive way and to a
     * given depth starting from a given node.
     * 
     * @param tree The <code>JTree</code> to add/remove the expanded nodes
     * @param pathToRoot The TreePath to the node to start from
     * @param expand If <code>true</code> the nodes will expand. If
     *            <code>false</code> the nodes will collapse.
     * @param depth The depth of the subtree.
     */
    public static void setExpandedToDepth(JTree tree, TreePath pathToRoot,
            boolean expand, int depth) {
        if (depth > 1) {
            Object lastPath = pathToRoot.getLastPathComponent();
            TreeModel model = tree.getModel();
            int length = model.getChildCount(lastPath);
            if (length >= 0) {
                for (int i = 0; i < length; ++i) {
                    setExpandedToDepth(tree,
                            pathToRoot.pathByAddingChild(model.getChild(
                                    lastPath, i)), expand, depth - 1);
                }
            }
        }
        if (expand) {
            tree.expandPath(pathToRoot);
        }
        else {
            tree.collapsePath(pathToRoot);
        }
    }

    /**
     * Counts the number of nodes of a tree.
     * 
     * @param tree The <code>JTree</code> to count
     * @return The number of nodes of the tree
     */
    public static int countNodes(JTree tree) {
        Object root = tree.getModel().getRoot();
        return countDescendants(tree.getModel(), root);
    }

    /**
     * Helper function for the countNodes.
     * 
     * @param parent The node to count from
     * @return The number of nodes in the subtree of <code>parent</code>,
     *         including <code>parent</code> itself
     */
    private static int countDescendants(TreeModel model, Object parent) {
        int counter = 1;
        int count = model.getChildCount(parent);
        for (int i = 0; i < count; ++i) {
            counter += countDescendants(model, model.getChild(parent, i));
        }
        return counter;
    }

    /**
     * Finds the index of the last node shared by the two given tree paths,
     * based on <code>Object.equals()</code> comparison of their path
     * components.
     * <p>
     * Example: given the following two tree paths
     * <ol>
     * <li>/A/B/C
     * <li>/A/B2
     * </ol>
     * this function will return the index 0 (corresponding to the node "A").
     * 
     * @param path1 First tree path
     * @param path2 Second tree path
     * @return index of the last shared node
     */
    public static int commonPrefixIndex(TreePath path1, TreePath path2) {
        int commonLength = Math.min(path1.getPathCount(), path2.getPathCount());

        for (int i = 0; i < commonLength; ++i) {
            if (!path1.getPathComponent(i).equals(path2.getPathComponent(i))) {
                return i - 1;
            }
        }
        return commonLength - 1;
    }

    /**
     * Creates a TreePath consisting on the first `length' elements from the
     * given `path'
     * <p>
     * Example: Given "/TreeNode A1/TreeNode B1/TreeNode B2" as `path', the
     * call: truncatePath(path, 2) will return a TreePath consisting of
     * "/TreeNode A1/TreeNode B1"
     * 
     * @param path given TreePath
     * @param length new length of TreePath
     * @return TreePath constructed from first `length' elements in `path'
     */
    public static TreePath truncatePath(TreePath path, int length) {
        Object[] pathObjects = new Object[length];
        System.arraycopy(path.getPath(), 0, pathObjects, 0, length);
        return new TreePath(pathObjects);
    }
}
