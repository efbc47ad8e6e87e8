package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.widgets.checkboxtree.CheckBoxTree;

import javax.swing.tree.TreeModel;

/**
 * The managed object tree of the search options: a check box tree that shows the RAML nodes by
 * their names.
 */
public class RNWSearchOptionsCheckBoxTree extends CheckBoxTree {

    private static final long serialVersionUID = 1L;

    public RNWSearchOptionsCheckBoxTree(TreeModel model) {
        super(model);
    }

    // the node's name is shown rather than the default text of the value
    @Override
    public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        // Only RAML nodes show their name; any other value gets the tree's default text.
        if (value instanceof RAMLNode) {
            return ((RAMLNode) value).getName();
        }
        return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
    }

    /**
     * The model the tree shows at the time of the call, including one set after construction.
     */
    public TreeModel getTreeModel() {
        return getModel();
    }
}
