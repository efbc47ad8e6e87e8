package com.nokia.widgets.table;

/**
 * A filter of the rows of a {@link RowMappingTableModel}, added to its {@link FilterGroup}: the
 * table header's filter fields hand one to the group for each column.
 */
public interface TableRowFilter {

    /** True when the source-model row passes the filter. */
    boolean include(int rowIndex, RowMappingTableModel model);

    /** True when the filter filters anything (an empty filter lets every row through). */
    boolean isActive();
}
