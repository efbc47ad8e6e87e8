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

    /**
     * Makes the tree compute its row sizes and layout again (after the renderer's sizes changed).
     */
    public static void recalculateLayout(JTree tree) {
        javax.swing.plaf.TreeUI ui = tree.getUI();
        if (ui instanceof javax.swing.plaf.basic.BasicTreeUI) {
            // setting the left child indent makes the basic UI drop its cached node sizes
            javax.swing.plaf.basic.BasicTreeUI basic = (javax.swing.plaf.basic.BasicTreeUI) ui;
            basic.setLeftChildIndent(basic.getLeftChildIndent());
        }
        tree.revalidate();
        tree.repaint();
    }

    /**
     * Tells the tree that the nodes under the path changed: the model reloads them (when it is a
     * DefaultTreeModel) and the paths that were expanded below it are expanded again; the
     * selection is put back when keepSelection is set.
     */
    public static void refreshPath(JTree tree, TreePath path, boolean keepSelection) {
        TreePath[] selection = tree.getSelectionPaths();
        java.util.Enumeration<TreePath> expanded = tree.getExpandedDescendants(path);
        TreeModel model = tree.getModel();
        if (model instanceof javax.swing.tree.DefaultTreeModel) {
            ((javax.swing.tree.DefaultTreeModel) model).nodeStructureChanged(
                    (javax.swing.tree.TreeNode) path.getLastPathComponent());
        }
        if (expanded != null) {
            while (expanded.hasMoreElements()) {
                tree.expandPath(expanded.nextElement());
            }
        }
        if (keepSelection && selection != null) {
            tree.setSelectionPaths(selection);
        }
        recalculateLayout(tree);
    }

    /** Expands or collapses the node of the path. */
    public static void setExpanded(JTree tree, TreePath path, boolean expand) {
        if (expand) {
            tree.expandPath(path);
        } else {
            tree.collapsePath(path);
        }
    }

    /** Reloads the whole tree from its model, keeping the expanded paths and the selection. */
    public static void reloadState(JTree tree) {
        TreeModel model = tree.getModel();
        if (model != null && model.getRoot() != null) {
            refreshPath(tree, new TreePath(model.getRoot()), true);
        }
    }
}
