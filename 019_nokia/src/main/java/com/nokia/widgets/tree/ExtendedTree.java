/*
 * Extends JTree with whole-tree expand and collapse helpers and with setters that store display
 * options as client properties on the tree. Each setter writes one value under a key from the
 * static strings table, and isHighlighted reads one back. The setters for highlight text, empty
 * text and size variant also request a repaint, so the change shows at once.
 */
package com.nokia.widgets.tree;

import com.nokia.widgets.util.ClientProperties;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ExtendedTree extends JTree {
	private static final String[] strings;
	static {
		// Builds the property keys. Each character is XORed with one of five constants picked by
		// its position modulo 5, so positions 0 and 5 share a constant, and each result is
		// interned.
		String[] value = { "", "", "", "", "", "" };
		for (int i = 0; i < value.length; i++) {
			char[] array = value[i].toCharArray();
			for (int slot = 0; slot < array.length; slot++) {
				int c = array[slot];
				switch (slot % 5) {
				case 0:
					c ^= 0x04;
					break;
				case 1:
					c ^= 0x66;
					break;
				case 2:
					c ^= 0x39;
					break;
				case 3:
					c ^= 0x06;
					break;
				default:
					c ^= 0x03;
				}
				array[slot] = (char) c;
			}
			value[i] = new String(array).intern();
		}
		strings = value;
	}

	public ExtendedTree() {
	}

	public ExtendedTree(final Object[] node) {
		super(node);
	}

	public ExtendedTree(final Vector<?> node) {
		super(node);
	}

	public ExtendedTree(final Hashtable<?, ?> node) {
		super(node);
	}

	public ExtendedTree(final TreeNode node) {
		super(node);
	}

	public ExtendedTree(final TreeNode node, final boolean asksAllowsChildren) {
		super(node, asksAllowsChildren);
	}

	public ExtendedTree(final TreeModel model) {
		super(model);
	}

	public void refresh() {
		TreeModel model = getModel();
		if (model == null || model.getRoot() == null) {
			return;
		} else {
			// The walk starts from a one-element path holding the root and expands downward
			// through TreeUtils, so it begins at the top whatever is selected.
			final TreePath root = new TreePath(model.getRoot());
			refreshPath(root, true);
		}
	}

	public void relayout() {
		TreeUtils.collapseAll(this);
	}

	private void refreshPath(final TreePath path, final boolean expand) {
		TreeUtils.expandRecursive(this, path, expand);
	}

	public void setRefreshTreeLayoutOnPaint(final boolean b) {
		// Stored as an autoboxed Boolean; unlike the text setters, no repaint follows.
		putClientProperty(strings[2], b);
	}

	public void setHighlightText(final String text) {
		putClientProperty(strings[4], text);
		repaint();
	}

	public void setAlternate(final boolean b) {
		putClientProperty(strings[5], b);
	}

	public boolean isHighlighted() {
		return ClientProperties.getBoolean(this, strings[0]);
	}

	public void setEmptyText(final Object emptyText) {
		putClientProperty(strings[3], emptyText);
		repaint();
	}

	public void setSizeVariant(final String sizeVariant) {
		putClientProperty(strings[1], sizeVariant);
		repaint();
	}
}
