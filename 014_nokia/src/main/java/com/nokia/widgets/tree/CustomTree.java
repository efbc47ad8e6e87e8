package com.nokia.widgets.tree;

import com.nokia.widgets.util.ClientPropertyUtil;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CustomTree extends JTree {

    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /** Decodes an obfuscated string literal. */
    private static String decode( String s ) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public CustomTree() {
        super();
    }

    public CustomTree( Object[] value ) {
        super(value);
    }

    public CustomTree( Vector<?> value ) {
        super(value);
    }

    public CustomTree( Hashtable<?, ?> value ) {
        super(value);
    }

    public CustomTree( TreeNode root ) {
        super(root);
    }

    public CustomTree( TreeNode root, boolean asksAllowsChildren ) {
        super(root, asksAllowsChildren);
    }

    public CustomTree( TreeModel newModel ) {
        super(newModel);
    }

    /**
     * Refresh the tree starting from its root.
     */
    public void refresh() {
        TreeModel model = getModel();
        if (model != null && model.getRoot() != null) {
            refreshPath(new TreePath(model.getRoot()), true);
        }
    }
    
    /** Resets the layout of the entire tree. */
    public void resetLayout() {
        TreeUtils.recalculateLayout(this);
    }

    /** perform update on a certain path */
    private void refreshPath( TreePath path, boolean force ) {
        TreeUtils.refreshPath(this, path, force);
    }

    /** sets whether the tree layout is refreshed on paint */
    public void setRefreshTreeLayoutOnPaint( boolean enable ) {
        putClientProperty(strings[1], enable);
    }

    /**
     * set the prompt text of the tree
     */
    public void setPrompt( String prompt ) {
        putClientProperty(strings[3], prompt);
        repaint();
    }

    /**
     * sets the alternate flag of the tree
     * 
     * @param alternate the alternate flag
     */
    public void setAlternate( boolean alternate ) {
        putClientProperty(strings[2], alternate);
    }

    public boolean isFontScaled() {
        return ClientPropertyUtil.booleanValue(this, strings[0]);
    }

    public void setEmptyText( Object txt ) {
        putClientProperty(strings[5], txt);
        repaint();
    }

    /**
     * Set a specific size variant to be used by this instance.
     * 
     * @param sizeVariant the new size variant to be used by this instance.
     */
    public void setSizeVariant( String sizeVariant ) {
        putClientProperty(strings[4], sizeVariant);
        repaint();
    }

}
