package com.nokia.widgets.table;

import java.util.HashSet;
import java.util.Set;

/**
 * A composite row filter that returns true only if all of its filters accept a row.
 * 
 */
public class CompositeRowFilter implements CellFilter {

    //Stores the filters of this composite
    Set<CellFilter> filters = new HashSet<CellFilter>();

    /**
     * Adds the given filter to this composite.
     * 
     * @param filter The filter to be added.
     */
    public void addFilter(CellFilter filter) {
        this.filters.add(filter);
    }

    /**
     * Removes the given filter.
     * 
     * @param filter The filter to be removed.
     */
    public void removeFilter(CellFilter filter) {
        filters.remove(filter);
    }

    /**
     * Clears all filters.
     */
    public void clearFilters() {
        filters.clear();
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.widgets.table.CellFilter#accepts(int,
     * com.nokia.widgets.table.GroupedTableModel)
     */
    @Override
    public boolean accepts(int rowIndex, GroupedTableModel model) {
        for (CellFilter filter : filters) {
            if (!filter.accepts(rowIndex, model)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean anyAccepts() {
        for (CellFilter filter : filters) {
            if (filter.anyAccepts()) {
                return true;
            }
        }

        return false;
    }

}
