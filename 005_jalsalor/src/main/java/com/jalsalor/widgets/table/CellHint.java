package com.jalsalor.widgets.table;

/**
 * A text found in a table cell, which the table highlights: the cell (view row and model
 * column) and where in the cell's text it stands.
 */
public class CellHint {

    private final int row;
    private final int column;
    private final int offset;
    private final String text;

    /**
     * The offset is where the text starts in the cell's text, so the match ends at offset plus the
     * text's length.
     */
    public CellHint(int row, int column, int offset, String text) {
        this.row = row;
        this.column = column;
        this.offset = offset;
        this.text = text;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getOffset() {
        return offset;
    }

    public String getText() {
        return text;
    }
}
