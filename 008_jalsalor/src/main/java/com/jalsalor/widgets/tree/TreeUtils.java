package com.jalsalor.widgets.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The Class TreeUtils.
 */
public class TreeUtils {

	/**
	 * Expand all nodes in a tree.
	 *
	 * @param tree the tree whose nodes are to be expanded
	 */
	public static void expandAll(JTree tree) {
		TreeModel m = tree.getModel();
		if (m != null && m.getRoot() != null) {
			setExpanded(tree, new TreePath(m.getRoot()), true);
		}
	}

	/**
	 * Collapse all nodes in a tree.
	 *
	 * @param tree the tree whose nodes are to be collapsed
	 */
	public static void collapseAll(JTree tree) {
		TreeModel m = tree.getModel();
		if (m != null && m.getRoot() != null) {
			setExpanded(tree, new TreePath(m.getRoot()), false);
		}
	}

	/**
	 * Expand or collapse a subtree in the tree.
	 *
	 * @param tree a JTree whose single subtree is to be expanded
	 * @param path the path pointing to the root of the expanded/collapsed subtree
	 * @param expand the expand
	 */
	public static void setExpanded(JTree tree, TreePath path, boolean expand) {
		setExpandedToDepth(tree, path, expand, Integer.MAX_VALUE);
	}

	/**
	 * Expand the nodes to a certain depth.
	 *
	 * @param tree the tree
	 * @param path the path
	 * @param expand the expand
	 * @param depth the depth
	 */
	public static void setExpandedToDepth(JTree tree, TreePath path, boolean expand, int depth) {
		if (depth > 1) {
			Object node = path.getLastPathComponent();
			TreeModel m = tree.getModel();
			int cc = m.getChildCount(node);
			if (cc >= 0) {
				for (int i = 0; i < cc; i++) {
					Object child = m.getChild(node, i);
					TreePath childPath = path.pathByAddingChild(child);
					setExpandedToDepth(tree, childPath, expand, depth-1);
				}
			}
		}
		if (expand) {
			tree.expandPath(path);
		} else {
			tree.collapsePath(path);
		}
	}

	/**
	 * Count nodes in a JTree.
	 *
	 * @param tree the tree
	 * @return the int
	 */
	public static int countNodes(JTree tree) {
		TreeModel m = tree.getModel();
		TreeNode r = (TreeNode) m.getRoot();
		return countNodes(tree.getModel(), r);
	}

	private static int countNodes(TreeModel m, Object node) {
		int r = 1;
		int cc = m.getChildCount(node);
		for (int i = 0; i < cc; i++) {
			r += countNodes(m, m.getChild(node, i));
		}
		return r;
	}

	/**
	 * The index of longest tree path common to tree path a and b.
	 *
	 * @param a a tree path
	 * @param b another tree path
	 * @return the int
	 */
	public static int commonPrefixIndex(TreePath a, TreePath b) {
		int max = Math.min(a.getPathCount(), b.getPathCount());
		for (int i = 0; i < max; i++) {
			if (!a.getPathComponent(i).equals(b.getPathComponent(i))) {
				return i-1;
			}
		}
		return max - 1;
	}

	/**
	 * Truncates a path to a certain length, returns a new path.
	 *
	 * @param path the path to be truncated
	 * @param length the number of components of the path to be retained in result
	 * @return the tree path
	 */
	public static TreePath truncatePath(TreePath path, int length) {
		Object[] res = new Object[length];
		System.arraycopy(path.getPath(), 0, res, 0, length);
		return new TreePath(res);
	}
}
