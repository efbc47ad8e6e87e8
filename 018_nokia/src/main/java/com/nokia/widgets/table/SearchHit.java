package com.nokia.widgets.table;

/**
 * A match of a table search: the cell (model row and column) and the matched text with its start
 * in the cell text. The table UI highlights that part of the cell's label.
 */
public class SearchHit {

    private final int row;
    private final int column;
    private final int start;
    private final String text;

    /**
     * row is a source-model row. The match covers start to start + text.length() of the cell text:
     * for a cell "abcdef" and the match "cd", start is 2.
     */
    public SearchHit(int row, int column, int start, String text) {
        this.row = row;
        this.column = column;
        this.start = start;
        this.text = text;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getStart() {
        return start;
    }

    public String getText() {
        return text;
    }
}
