package com.jalsalor.widgets.tree;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.jalsalor.widgets.util.PropertyUtil;

/**
 * Tree which is fully refreshable. This means it can update each displayed node label by itself.
 */
public class RefreshableTree extends JTree {

	private static final String[] STRINGS = decode("", "", "", "", "");

	// the string constants are stored XOR-encoded
	private static String[] decode(String... encoded) {
		String[] decoded = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for(int k = 0; k < chars.length; k++) {
				int key;
				switch(k % 5) {
				case 0:
					key = 30;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 29;
					break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

    /**
     * Constructs a refreshable JTree with a sample model.
     *
     * @see javax.swing.JTree#JTree()
     */
    public RefreshableTree() {}

    /**
     * Constructs a refreshable JTree with every element of the specified array as the root of its own subtree.
     *
     * @param value an array of Object containing nodes for the tree
     * @see javax.swing.JTree#JTree(Object[])
     */
    public RefreshableTree(Object[] value) { super(value); }

    /**
     * Constructs a refreshable JTree with every element of the specified Vector as the root of its own subtree.
     *
     * @param value a vector of Objects containing the nodes for the tree
     * @see javax.swing.JTree#JTree(Vector)
     */
    public RefreshableTree(Vector<?> value) { super(value); }

    /**
     * Constructs a refreshable JTree created from a Hashtable which does not display with root nodes.
     *
     * @param value a Hashtable containing the values for the text nodes in the tree
     * @see javax.swing.JTree#JTree(Hashtable)
     */
    public RefreshableTree(Hashtable<?,?> value) { super(value); }

    /**
     * Constructs a refreshable JTree with the specified TreeNode as its root, which displays the root node.
     *
     * @param root a TreeNode to be the tree's root
     * @see javax.swing.JTree#JTree(TreeNode)
     */
    public RefreshableTree(TreeNode root) { super(root); }

    /**
     * Constructs a refreshable JTree with the specified TreeNode as its root, which displays the root node and which
     * decides whether a node is a leaf node in the specified manner.
     *
     * @param root a TreeNode to be the root
     * @param asksAllowsChildren <code>true</code> if nodes only enter the directory, otherwise <code>false</code>
     * @see javax.swing.JTree#JTree(TreeNode, boolean)
     */
    public RefreshableTree(TreeNode root, boolean asksAllowsChildren) { super(root, asksAllowsChildren); }

    /**
     * Constructs a refreshable JTree with the given tree model.
     *
     * @param model TreeModel to be used for the tree's displayed value
     * @see javax.swing.JTree#JTree(TreeModel)
     */
    public RefreshableTree(TreeModel model) { super(model); }

    /**
     * Refresh all items of the tree, starting at the root.
     */
	public void refreshTree() {
		TreeModel model = getModel();

		if(model != null && model.getRoot() != null) {
			TreePath path = new TreePath(model.getRoot());
			refreshPath(path, true);
		}
	}

	/**
	 * Collapse the whole tree.
	 */
	public void refreshLayout() {
		TreeUtil.collapseAll(this);
	}

	/**
	 * Expand the given node path in this tree.
	 *
	 * @param path the path to the item in the tree
     * @param includeLeafs if set to <code>TRUE</code> also leaf nodes will be expanded
	 */
	private void refreshPath(TreePath path, boolean includeLeafs) {
	    TreeUtil.setExpanded(this, path, includeLeafs);
	}

	/**
	 * Refresh the tree layout whenever the component is repainted. This can take up time when displaying large trees.
	 * 
	 * @param value if <code>TRUE</code> the layout will be refreshed.
	 */
	public void setRefreshTreeLayoutOnPaint(boolean value) {
		putClientProperty(STRINGS[4], value);
	}

	/**
	 * Draw a text on top of the tree. This is useful to inform the user about important information.
	 *
	 * @param text the text to draw
	 */
	public void setLabel(String text) {
		putClientProperty(STRINGS[3], text);
		repaint();
	}

	/**
	 * Set the tree to draw an alternating background color on all rows if set to <code>true</code>
	 * 
	 * @param value if <code>TRUE</code> the tree will show alternating rows
	 */
	public void setAlternate(boolean value) {
		putClientProperty(STRINGS[2], value);
	}

	/**
	 * Get the alternate mode of the tree. If the tree is in alternate mode it will show different background colors for
	 * neighboring rows.
	 * 
	 * @return <code>true</code> if the tree is in alternate mode, otherwise <code>false</code>
	 */
	public boolean isAlternate() {
		return PropertyUtil.getBoolean(this, STRINGS[2]);
	}

	/**
	 * Set text/object to display when tree has no children.
	 *
	 * @param o the object to display
	 */
	public void setEmptyText(Object o) {
		putClientProperty(STRINGS[0], o);
		repaint();
	}

	/**
	 * Set the SizeVariant of the tree.
	 *
	 * @param variant a string for the variant.
	 */
	public void setSizeVariant(String variant) {
		putClientProperty(STRINGS[1], variant);
		repaint();
	}
}
