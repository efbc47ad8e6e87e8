package com.nokia.em.poseidon.gui.treeview;

/**
 * A header that spans the columns from a start column to an end column
 * (both included) above the column headers of a PTableLeafNode.
 */
public class PTableLeafNodeHeaderGroup {

    private final int myStartColumn;

    private final int myEndColumn;

    private final String myText;

    /**
     * Start must not be after end; both columns are included, so a group over a single column has
     * start equal to end, for example 2 and 2.
     */
    public PTableLeafNodeHeaderGroup(int startColumn, int endColumn, String text) {
        myStartColumn = startColumn;
        myEndColumn = endColumn;
        myText = text;
    }

    public int getStartColumn() {
        return myStartColumn;
    }

    public int getEndColumn() {
        return myEndColumn;
    }

    public String getText() {
        return myText;
    }
}
