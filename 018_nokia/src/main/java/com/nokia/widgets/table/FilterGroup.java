package com.nokia.widgets.table;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The column filters of a {@link SortableTableModel}: for each filtered column the value a row
 * must hold there. A row passes when it matches every filter.
 */
public class FilterGroup {

    private final Map<Integer, Object> filters = new LinkedHashMap<Integer, Object>();

    /** Keeps only the rows whose value in the column equals the value (null removes the filter). */
    public void setFilter(int column, Object value) {
        if (value == null) {
            filters.remove(Integer.valueOf(column));
        } else {
            filters.put(Integer.valueOf(column), value);
        }
    }

    public Object getFilter(int column) {
        return filters.get(Integer.valueOf(column));
    }

    public void clear() {
        filters.clear();
    }

    /** Drops every filter; the group is not used any more. */
    public void dispose() {
        clear();
    }

    public boolean hasActiveFilters() {
        return !filters.isEmpty();
    }

    public boolean isActive() {
        return hasActiveFilters();
    }

    /** True when the row of the model matches every filter. */
    public boolean accepts(javax.swing.table.TableModel model, int row) {
        for (Map.Entry<Integer, Object> e : filters.entrySet()) {
            Object value = model.getValueAt(row, e.getKey().intValue());
            if (!e.getValue().equals(value)) {
                return false;
            }
        }
        return true;
    }
}
