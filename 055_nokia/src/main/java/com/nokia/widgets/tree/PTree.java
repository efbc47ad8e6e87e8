package com.nokia.widgets.tree;

import com.nokia.widgets.util.ClientPropertyUtil;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree component for the application.
 */
@SuppressWarnings("serial")
public class PTree extends JTree {

    public PTree() {
        super();
    }

    public PTree(Object[] value) {
        super(value);
    }

    public PTree(Vector<?> value) {
        super(value);
    }

    public PTree(Hashtable<?, ?> value) {
        super(value);
    }

    public PTree(TreeNode root) {
        super(root);
    }

    public PTree(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
    }

    public PTree(TreeModel newModel) {
        super(newModel);
    }

    /**
     * Expands all nodes starting from the root of the model.
     */
    public void expandAll() {
        TreeModel model = getModel();
        // A null model or an empty model (null root) is a no-op.
        if (model != null && model.getRoot() != null) {
            expand(new TreePath(model.getRoot()), true);
        }
    }

    public void collapseAll() {
        TreeUtils.collapseAll(this);
    }

    private void expand(TreePath parent, boolean expand) {
        TreeUtils.setExpanded(this, parent, expand);
    }

    public void setRefreshTreeLayoutOnPaint(boolean refresh) {
        // The flag is autoboxed and stored as a Boolean client property.
        putClientProperty("OrangeTouch.refreshTreeLayoutOnPaint", refresh);
    }

    /**
     * Set the text to be highlighted.
     * 
     * @param text
     *            Text to be highlighted.
     */
    public void highlight(String text) {
        // A null value removes the client property, which clears the highlight.
        putClientProperty("OrangeTouch.highlightText", text);
        repaint();
    }

    /**
     * Sets whether the alternate rendering color scheme is used.
     * 
     * @param alternate
     *            Should alternate color scheme be used
     */
    public void setAlternate(boolean alternate) {
        putClientProperty("OrangeTouch.alternate", alternate);
    }

    public boolean isAlternate() {
        // Reads the Boolean stored by setAlternate.
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.alternate");
    }

    public void setEmptyText(Object emptyText) {
        putClientProperty("OrangeTouch.emptyText", emptyText);
        repaint();
    }

    public void setSizeVariant(String sizeVariant) {
        // The property change event lets UI listeners recompute metrics, and the repaint shows the
        // result.
        putClientProperty("JComponent.sizeVariant", sizeVariant);
        repaint();
    }
}
