/*
 * Wraps another TreeModel so that a tree sees its structure read-only. Root, child, count, leaf
 * and index queries go straight to the delegate. Edits and listener registration are dropped, so a
 * tree using this wrapper receives no change events from the delegate.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeModelWrapper implements TreeModel {
    private TreeModel delegate;
    public TreeModel getDelegate() {
        return delegate;
    }

    public TreeModelWrapper(TreeModel delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object getRoot() {
        return delegate.getRoot();
    }

    @Override
    public Object getChild(Object parent, int index) {
        return delegate.getChild(parent, index);
    }

    @Override
    public int getChildCount(Object parent) {
        return delegate.getChildCount(parent);
    }

    @Override
    public boolean isLeaf(Object node) {
        return delegate.isLeaf(node);
    }

    /**
     * Edits made through a tree editor are dropped, so the delegate is never changed through this
     * wrapper.
     */
    @Override
    public void valueForPathChanged(TreePath path, 
                    Object newValue) {

        // ignore
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        return delegate.getIndexOfChild(parent, child);
    }

    /**
     * The listener is neither stored nor passed on to the delegate.
     */
    @Override
    public void addTreeModelListener(TreeModelListener listener) {

        // ignore
    }

    @Override
    public void removeTreeModelListener(TreeModelListener listener) {

        // ignore
    }

    

}
