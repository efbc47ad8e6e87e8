package com.nokia.em.poseidon.gui.treeview;

/**
 * A cell of a PTableLeafNode row, made with its text and a display property (an alignment or a
 * label type); the tree view shows and saves a cell by its text alone.
 */
public class PTableCellWrapper {

    private final String myText;

    public PTableCellWrapper(String text, int property) {
        myText = text;
    }

    /**
     * The tree view shows and saves this string, so it must stay the plain cell text.
     */
    public String toString() {
        return myText;
    }
}
