package com.jalsalor.widgets.treetable;

import javax.swing.tree.TreePath;

/**
 * A text match of the tree table search: the node's path, the column and the index in the
 * cell text where the searched text starts.
 */
public class SearchMatch {
    private final TreePath path;
    private final String matchedText;
    private final int column;
    /**
     * Character index into the cell text of column; the match keeps it even if that text changes
     * later.
     */
    private final int start;

    public SearchMatch(TreePath path, String matchedText, int column, int start) {
        this.path = path;
        this.matchedText = matchedText;
        this.column = column;
        this.start = start;
    }

    public TreePath getPath() {
        return path;
    }

    public String getMatchedText() {
        return matchedText;
    }

    public int getColumn() {
        return column;
    }

    public int getStart() {
        return start;
    }

    public int getStartIndex() {
        return start;
    }
}
