package com.jalsalor.widgets.table;

import java.util.ArrayList;
import java.util.List;

/**
 * The column filters of a table together: a row passes when every active filter accepts it.
 */
public class FilterState implements RowFilter {

    private final List<RowFilter> filters = new ArrayList<RowFilter>();

    public void addFilter(RowFilter filter) {
        filters.add(filter);
    }

    public void clearFilters() {
        filters.clear();
    }

    public void clear() {
        clearFilters();
    }

    /** Whether one of the filters filters anything. */
    public boolean isActive() {
        for (RowFilter filter : filters) {
            if (filter.anyMatches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inactive filters are skipped, so a filter that restricts nothing never rejects a row. With
     * no filters, every row passes.
     */
    public boolean accepts(int row, SortableTableModel model) {
        for (RowFilter filter : filters) {
            if (filter.anyMatches() && !filter.accepts(row, model)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The state as a whole restricts rows only while at least one of its filters does.
     */
    public boolean anyMatches() {
        return isActive();
    }
}
