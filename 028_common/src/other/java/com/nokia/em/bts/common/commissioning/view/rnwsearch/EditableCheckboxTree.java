/*
 * A checkbox tree that labels EditTreeNode entries with their own display text and labels every
 * other node the way the parent tree does.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.poseidon.gui.raml.edit.EditTreeNode;
import com.nokia.widgets.checkboxtree.CheckboxTree;

import javax.swing.tree.TreeModel;

public class EditableCheckboxTree extends CheckboxTree {

    public EditableCheckboxTree(TreeModel model) {
        super(model);
    }

    @Override
    public String convertValueToText(Object object, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean isHold) {
        // An EditTreeNode supplies its own label, so selection, expansion and row state do not
        // change its text.
        if (object instanceof EditTreeNode) {
            return ((EditTreeNode) object).getDisplayText();
        }

        return super.convertValueToText(object, isSelected, isExpanded, isLeaf, row, isHold);
    }

    public TreeModel getTreeModel() {
        return getModel();
    }

}
