package com.nokia.widgets.table;

/**
 * A filter of the rows of a {@link GroupedTableModel}.
 */
public interface CellFilter {

    /** True when the row of the model passes the filter. */
    boolean accepts(int rowIndex, GroupedTableModel model);

    /** True when the filter lets any row pass at all (it is not a filter that refuses all). */
    boolean anyAccepts();
}
