/*
 * Represents a tree node that never holds children: each child add, remove and index method throws
 * UnsupportedOperationException, while save and print formats default to null and headers always
 * report as shown.
 */
package com.nokia.em.poseidon.frameworks.treeview;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

public class PLeafNode extends PAbstractNode {

    public PLeafNode(boolean leaf) {
        // Passes no title and a fixed level of 2, in the same title, folder flag and level order
        // that PTitleNode uses for this constructor.
        super(null, leaf, 2);

    }

    @Override
    public void addChildren(PAbstractNode[] newChildren) throws UnsupportedOperationException {
        // Throwing rather than ignoring the call stops callers from believing a child was
        // attached.
        throw new UnsupportedOperationException();
    }

    @Override
    public void addChild(PAbstractNode newChild) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addChild(PAbstractNode newChild, int index) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getChildIndex(PAbstractNode child) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeChild(PAbstractNode removable) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeChildren(PAbstractNode[] removables) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeChildren() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    public Object[] getSaveFormat() {
        // Null means there is no save content unless a subclass overrides this.
        return null;
    }

    public Object[] getPrintFormat() {
        return null;
    }

    /**
     * The flag is discarded, so isShowHeaders keeps returning true.
     */
    public void setShowHeaders(boolean bool) {
    }

    public boolean isShowHeaders() {
        return true;
    }
}
