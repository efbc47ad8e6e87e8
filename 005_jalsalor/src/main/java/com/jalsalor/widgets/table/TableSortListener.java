package com.jalsalor.widgets.table;

import java.util.EventListener;

/**
 * Is told before and after a {@link SortableTableModel} orders its rows again.
 */
public interface TableSortListener extends EventListener {
    /**
     * Called after filtering and before the rows are sorted.
     */
    void beforeSort(TableSortEvent e);

    /**
     * Called once the rows are sorted but before the view and model row maps are rebuilt.
     */
    void afterSort(TableSortEvent e);
}
