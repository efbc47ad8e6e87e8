package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * The {@link SortableTableModel} under the name some tables and table headers use.
 */
public class FilteredTableModel extends SortableTableModel {

    /**
     * With no source model this shows no rows and no columns until setModel is called.
     */
    public FilteredTableModel() {
    }

    public FilteredTableModel(TableModel model) {
        super(model);
    }
}
