package com.nokia.widgets.tree;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.nokia.widgets.util.ComponentProperties;

/**
 * Styled JTree.
 */
public class StyledTree extends JTree {

    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decodeString(encoded[index]);
        }
    }

    // XORs each character with a five-step key.
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }

    public StyledTree() {
        super();
    }

    public StyledTree(Object[] value) {
        super(value);
    }

    public StyledTree(Vector<?> value) {
        super(value);
    }

    public StyledTree(Hashtable<?, ?> value) {
        super(value);
    }

    public StyledTree(TreeNode root) {
        super(root);
    }

    public StyledTree(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
    }

    public StyledTree(TreeModel newModel) {
        super(newModel);
    }

    /**
     * Refreshes this tree from its root, keeping the selection.
     * If there is no model or no root nothing happens.
     */
    public void refreshTree() {
        TreeModel model = this.getModel();
        if (model != null && model.getRoot() != null) {
            this.refreshPath(new TreePath(model.getRoot()), true);
        }
    }
    
    /**
     * Recalculates the layout of this tree.
     */
    public void recalculateLayout() {
        TreeUtils.recalculateLayout(this);
    }

    /**
     * Refreshes the given path under this tree
     * @param path Tree path to refresh.
     * @param keepSelection Should the selection still be maintained/kept after refresh
     */
    private void refreshPath(TreePath path, boolean keepSelection) {
        TreeUtils.refreshPath(this, path, keepSelection);
    }

    /**
     * Sets whether the tree layout is refreshed on paint.
     * @param refreshTreeLayout Should tree layout be refreshed when the tree is painted.
     */
    public void setRefreshTreeLayoutOnPaint(boolean refreshTreeLayout) {
        this.putClientProperty(StyledTree.strings[5], refreshTreeLayout);
    }
    
    /**
     * Sets the filter text.
     * Calls internally also repaint().
     * @param text Text used for filtering.
     */
    public void setFilterText(String text) {
        this.putClientProperty(strings[1], text);
        this.repaint();
    }
    
    /**
     * Sets alternate background color
     * @param value If set this tree alternates background color for each tree node line.
     */
    public void setAlternate(boolean value) {
        this.putClientProperty(StyledTree.strings[3], value);
    }
    
    /**
     * @return Is the text flag set in this tree
     */
    public boolean isTextFlagSet() {
        return ComponentProperties.getBooleanProperty(this, strings[0]);
    }
    
    /**
     * Sets the empty text message  used for empty trees
     * Calls internally also repaint().
     * @param emptyText Empty text message to be used
     */
    public void setEmptyText(Object emptyText) {
        this.putClientProperty(strings[2], emptyText);
        this.repaint();
    }

    /**
     * Set the size variant
     * Calls internally also repaint().
     */
    public void setSizeVariant(String value) {
        this.putClientProperty(strings[4], value);
        this.repaint();
    }

}
