package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.poseidon.gui.raml.edit.RamlTreeNode;
import com.nokia.widgets.checkboxtree.CheckBoxTree;

import javax.swing.tree.TreeModel;

/**
 * A customized CheckBoxTree which displays the name of RAML tree nodes.
 */
public class CheckBoxSearchTree extends CheckBoxTree {

    public CheckBoxSearchTree(TreeModel treeModel) {
        super(treeModel);
    }

    // using the node's name rather then the default value for displaying instances
    @Override
    public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (value instanceof RamlTreeNode) {
            return ((RamlTreeNode) value).getName();
        }
        return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
    }

    public TreeModel getTreeModel() {
        return getModel();
    }
}
