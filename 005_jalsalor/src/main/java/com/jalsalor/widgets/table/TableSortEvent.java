package com.jalsalor.widgets.table;

import java.util.EventObject;

/**
 * Tells that a {@link SortableTableModel} is about to order its rows again, or has done so.
 */
public class TableSortEvent extends EventObject {

    public TableSortEvent(SortableTableModel source) {
        super(source);
    }

    public SortableTableModel getModel() {
        // The cast holds because the only constructor takes a SortableTableModel.
        return (SortableTableModel) getSource();
    }
}
