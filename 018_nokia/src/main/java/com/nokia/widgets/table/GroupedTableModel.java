package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * The {@link SortableTableModel} under the name some tables and table headers use.
 */
public class GroupedTableModel extends SortableTableModel {

    public GroupedTableModel() {
    }

    public GroupedTableModel(TableModel model) {
        super(model);
    }

    /** The values a filter of the column can choose from. */
    public java.util.List<Object> getOptions(int column) {
        // Taken from every source row, not just the rows passing the filter, so the choices do not
        // shrink as filters are applied.
        return getColumnValues(column);
    }

    /** Drops what was computed from the source rows and computes it again. */
    public void clearCache() {
        // Runs as a FILTER change, so selection listeners are told before and after.
        refilter();
    }
}
