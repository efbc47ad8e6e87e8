package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * The {@link SortableTableModel} under the name some tables and table headers use.
 */
public class RowMappingTableModel extends SortableTableModel {

    public RowMappingTableModel() {
    }

    public RowMappingTableModel(TableModel model) {
        super(model);
    }
}
