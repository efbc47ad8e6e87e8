package com.nokia.em.poseidon.gui.treeview;

/**
 * A cell of a PTableLeafNode row that carries, beside its text, a display
 * property (an alignment or a label type). The tree view shows and saves a
 * cell by its text.
 */
public class PTableCellWrapper {

    private final String myText;

    private final int myProperty;

    public PTableCellWrapper(String text, int property) {
        myText = text;
        myProperty = property;
    }

    public String toString() {
        return myText;
    }
}
