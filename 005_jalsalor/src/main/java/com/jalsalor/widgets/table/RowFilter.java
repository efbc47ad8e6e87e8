package com.jalsalor.widgets.table;

/**
 * Decides which rows of a {@link SortableTableModel} are shown.
 */
public interface RowFilter {
    /**
     * @param row the row index in the source model
     * @param model the model that asks
     * @return true if the row is shown
     */
    boolean accepts(int row, SortableTableModel model);

    /** @return true while the filter restricts the rows at all */
    boolean anyMatches();
}
