/*
 * A JTree whose constructors all pass straight to JTree and whose display options are stored as
 * client properties on the tree, under keys taken from the decoded strings array. Some setters
 * repaint right away. Expansion and state reloading are handed to TreeUtils. refresh starts
 * expansion from the model's root.
 */
package com.nokia.widgets.tree;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree that stores its display options as client properties and can refresh
 * the expanded state of its nodes.
 */
public class RefreshTree extends JTree {

	/**
	 * Keys for the client properties set below. Each setter uses a fixed index into this array, so
	 * the order of its entries must not change.
	 */
	private static final String[] strings = decode(new String[] { "", "", "", "", "", "" });

	/**
	 * Decodes the string constants used by this class.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				// Each char is XORed with a key that repeats every five positions, so char index 7
				// uses keyAt(7 % 5), which is 83.
				chars[k] = (char) (chars[k] ^ keyAt(k % 5));
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	private static int keyAt(int index) {
		switch (index) {
		case 0:
			return 53;
		case 1:
			return 64;
		case 2:
			return 83;
		case 3:
			return 107;
		default:
			return 9;
		}
	}

	public RefreshTree() {
	}

	public RefreshTree(Object[] value) {
		super(value);
	}

	public RefreshTree(Vector<?> value) {
		super(value);
	}

	public RefreshTree(Hashtable<?, ?> value) {
		super(value);
	}

	public RefreshTree(TreeNode root) {
		super(root);
	}

	public RefreshTree(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
	}

	public RefreshTree(TreeModel newModel) {
		super(newModel);
	}

	/**
	 * Expands the tree starting from the root of its model.
	 */
	public void refresh() {
		TreeModel model = getModel();
		if (model != null) {
			// Returns without doing anything when there is no model or the model has no root,
			// since a TreePath cannot be built from that root.
			if (model.getRoot() != null) {
				setPathExpanded(new TreePath(model.getRoot()), true);
			}
		}
	}

	/**
	 * Reloads the expanded state of the tree.
	 */
	public void reloadState() {
		TreeUtils.reloadState(this);
	}

	private void setPathExpanded(TreePath path, boolean expand) {
		TreeUtils.setExpanded(this, path, expand);
	}

	public void setRefreshTreeLayoutOnPaint(boolean value) {
		putClientProperty(strings[2], value);
	}

	public void setFilterText(String text) {
		putClientProperty(strings[3], text);
		// The new value is shown at once through a repaint, unlike setAlternate and
		// setRefreshTreeLayoutOnPaint, which only store their value.
		repaint();
	}

	public void setAlternate(boolean alt) {
		putClientProperty(strings[0], alt);
	}

	public boolean isSearchable() {
		return com.nokia.widgets.util.ClientProperties.getBoolean(this, strings[4]);
	}

	public void setEmptyText(Object text) {
		putClientProperty(strings[1], text);
		repaint();
	}

	public void setSizeVariant(String value) {
		putClientProperty(strings[5], value);
		repaint();
	}

}
