package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This Class is a wrapper for a Tree Model, in order to be used in the options search.
 * 
 *
 */
public class RNWSearchOptionsTreeModel implements TreeModel {

    /**
     * Every read call forwards to this model, so results always match it; edits, listeners and
     * path changes are dropped here.
     */
    private TreeModel myTreeModel;

    /**
     * Initializes RNWSearchOptionsTreeModel with input treeModel.
     * 
     * @param treeModel
     */
    public RNWSearchOptionsTreeModel(TreeModel treeModel) {
        myTreeModel = treeModel;

    }

    @Override
    public Object getRoot() {
        return myTreeModel.getRoot();
    }

    @Override
    public Object getChild(Object parent, int index) {
        return myTreeModel.getChild(parent, index);
    }

    @Override
    public int getChildCount(Object parent) {
        return myTreeModel.getChildCount(parent);
    }

    @Override
    public boolean isLeaf(Object node) {
        return myTreeModel.isLeaf(node);
    }

    /**
     * Edits from the view are ignored, so the wrapped model never changes through this wrapper.
     */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        // not required
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        return myTreeModel.getIndexOfChild(parent, child);
    }

    /**
     * Listeners are neither stored nor forwarded, so views of this wrapper get no change events
     * from the wrapped model.
     */
    @Override
    public void addTreeModelListener(TreeModelListener l) {
        // not required
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
        // not required
    }

    public TreeModel getTreeModel() {
        return myTreeModel;
    }

}
