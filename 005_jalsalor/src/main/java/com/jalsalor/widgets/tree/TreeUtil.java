package com.jalsalor.widgets.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Provides static methods for Tree convenience functions.
 *
 */
public class TreeUtil {

	/**
	 * Expands all nodes in the tree, making each visible.
	 *
	 * @param tree
	 *            the tree to expand
	 */
	public static void expandAll(JTree tree) {
		TreeModel model = tree.getModel();
		if ((model == null) || (model.getRoot() == null)) {
            return;
        }
		setExpanded(tree, new TreePath(model.getRoot()), true);
	}

	/**
	 * Collapses all nodes in the tree.
	 *
	 * @param tree
	 *            the tree to collapse
	 */
	public static void collapseAll(JTree tree) {
		TreeModel model = tree.getModel();
		if ((model == null) || (model.getRoot() == null)) {
            return;
        }
		setExpanded(tree, new TreePath(model.getRoot()), false);
	}

	/**
	 * Expands or collapses the node at the given <code>path</code> and all nodes beneath it, without a depth limit.
	 *
	 * @param tree the tree in which to change node expansions
	 * @param path    the path of the tree node where expanding/collapsing will start
	 * @param expanded     {@code true} when expanding, or {@code false} when collapsing
	 * @see #setExpandedToDepth(JTree, TreePath, boolean, int)
	 */
	public static void setExpanded(JTree tree, TreePath path, boolean expanded) {
		setExpandedToDepth(tree, path, expanded, Integer.MAX_VALUE);
	}

	/**
	 * Expands or collapses the node at the given <code>path</code> and the nodes beneath it down to the given depth.
	 * Descendants are handled before the node itself.
	 *
	 * @param tree the tree in which to change node expansions
	 * @param path    the path of the tree node where expanding/collapsing will start
	 * @param expanded     {@code true} when expanding, or {@code false} when collapsing
	 * @param depth
	 *            the depth for the path to expand or collapse.  A value of <code>1</code> or less affects only the given node.
	 */
	public static void setExpandedToDepth(JTree tree, TreePath path, boolean expanded, int depth) {
		if (depth > 1) {
			Object c = path.getLastPathComponent();
			TreeModel model = tree.getModel();
			for (int i = 0, last = model.getChildCount(c); i >= 0 && i < last; i++) {
				Object child = model.getChild(c, i);
				TreePath tPath = path.pathByAddingChild(child);
				setExpandedToDepth(tree, tPath, expanded, depth - 1);
			}
		}

		if (expanded) {
			tree.expandPath(path);
		} else {
			tree.collapsePath(path);
		}
	}

	/**
	 * Counts the nodes in the given tree.
	 *
	 * @param tree the tree whose nodes are to be counted
	 * @return the count of nodes, non-expanded and expanded
	 */
	public static int countNodes(JTree tree) {
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		return countSubtree(tree.getModel(), root);
	}

	/**
	 * Recursively counts the nodes in a subtree starting with the given object.
	 *
	 * @param model the TreeModel to use for iterating the subtree
	 * @param parent the node to start iterating the children of
	 * @return the number of nodes in the subtree, including the parent node
	 */
	private static int countSubtree(TreeModel model, Object parent) {
		int count = 1;

		int children = model.getChildCount(parent);
		for (int i = 0; i < children; i++) {
			count += countSubtree(model, model.getChild(parent, i));
		}
		return count;
	}

	/**
	 * Returns the index of the last component that two TreePaths have in common.  <br><br>
	 * For example, the paths<br>
	 *     Root/Parent<br>
	 *     Root/Peer<br><br>
	 * share only "<code>Root</code>", so this method returns 0.  If one path is a prefix of the other, the result is
	 * <code>Math.min(t1.getPathCount(), t2.getPathCount()) - 1</code>.  If the first components differ, the result is -1.
	 *
	 * @param t1
	 *            the first TreePath
	 * @param t2
	 *            the second TreePath
	 * @return the index of the last shared component, or -1 if the paths share none
	 */
	public static int commonPrefixLength(TreePath t1, TreePath t2) {
		int last = Math.min(t1.getPathCount(), t2.getPathCount());
		for (int i = 0; i < last; i++) {
			if (!t1.getPathComponent(i).equals(t2.getPathComponent(i))) {
				return i - 1;
			}
		}
		return last - 1;
	}

	/**
	 * Returns a new TreePath with the same leading components as the original, truncated to the given size.
	 *
	 * @param original  the original path that should be truncated
	 * @param maxChildren  the number of components in the new path
	 * @return  a new TreePath, truncated from the original
	 */
	public static TreePath truncatePath(TreePath original, int maxChildren) {
		// construct a new path temporarily
		Object[] temp = new Object[maxChildren];
        System.arraycopy(original.getPath(), 0, temp, 0, maxChildren);
		return new TreePath(temp);
	}
}
