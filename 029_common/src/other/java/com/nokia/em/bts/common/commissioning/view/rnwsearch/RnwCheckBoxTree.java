/*
 * Displays each EditNode in a check box tree by its label and gives other values the standard tree
 * text, with getTreeModel exposing the model the tree was built with.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.widgets.checkboxtree.CheckBoxTree;

import javax.swing.tree.TreeModel;

/**
 * This class shows EditNode objects by their label within a check box tree.
 */
public class RnwCheckBoxTree extends CheckBoxTree {

	public RnwCheckBoxTree(TreeModel model) {
		super(model);
	}

	 /**
	  * Every cell text, whether drawn or searched, comes from here, so EditNode rows show
	  * getLabel() and any other value falls back to the default conversion.
	  */
	 @Override
    public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (value instanceof EditNode) {
            return ((EditNode) value).getLabel();
        } else {
            return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
        }
    }

	/**
	 * Returns whatever getModel() holds now, which can differ from the constructor's model if
	 * setModel was called later.
	 */
	public TreeModel getTreeModel() {
		return getModel();
	}

}
