package com.nokia.widgets.table;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The column filters of a {@link SortableTableModel}: for each filtered column the value a row
 * must hold there, and the row filters the table header adds (one for each filter field). A row
 * passes when it matches every filter.
 */
public class FilterGroup {

    /**
     * Insertion order is kept, so accepts checks the columns in the order they were first set and
     * stops at the first mismatch.
     */
    private final Map<Integer, Object> filters = new LinkedHashMap<Integer, Object>();
    private final List<TableRowFilter> rowFilters = new ArrayList<TableRowFilter>();

    /** Adds a row filter (null is ignored). */
    public void addFilter(TableRowFilter filter) {
        if (filter != null) {
            rowFilters.add(filter);
        }
    }

    /** Keeps only the rows whose value in the column equals the value (null removes the filter). */
    public void setFilter(int column, Object value) {
        if (value == null) {
            filters.remove(Integer.valueOf(column));
        } else {
            // Replaces any earlier value of the column.
            filters.put(Integer.valueOf(column), value);
        }
    }

    public Object getFilter(int column) {
        return filters.get(Integer.valueOf(column));
    }

    /** Removes the column values and the row filters. */
    public void clear() {
        filters.clear();
        rowFilters.clear();
    }

    /** Drops every filter; the group is not used any more. */
    public void dispose() {
        // Nothing stops later use, and an empty group accepts every row.
        clear();
    }

    /** True when a column value is set or an added row filter is active. */
    public boolean hasActiveFilters() {
        if (!filters.isEmpty()) {
            return true;
        }
        for (TableRowFilter f : rowFilters) {
            if (f.isActive()) {
                return true;
            }
        }
        return false;
    }

    public boolean isActive() {
        return hasActiveFilters();
    }

    /** True when the source-model row matches every column value and every active row filter. */
    public boolean accepts(RowMappingTableModel model, int modelRow) {
        for (Map.Entry<Integer, Object> e : filters.entrySet()) {
            Object value = model.getRawValueAt(modelRow, e.getKey().intValue());
            // Raw values are compared with equals and no text fallback, unlike ColumnFilter. The
            // value 5 does not match "5", and a null cell never matches, since stored values are
            // never null.
            if (!e.getValue().equals(value)) {
                return false;
            }
        }
        for (TableRowFilter f : rowFilters) {
            // Inactive row filters are skipped, so they let every row through.
            if (f.isActive() && !f.include(modelRow, model)) {
                return false;
            }
        }
        return true;
    }
}
