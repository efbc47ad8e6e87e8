/*
 * Adapts the owning combo box's column filter to the table's RowFilter interface, delegating row
 * acceptance and the active check to that filter.
 */
package com.jalsalor.laf.table;

import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.table.RowFilter;

class RowFilterAdapter implements RowFilter {
    @Override
    public boolean accepts(int row, SortableTableModel model) {
        return owner.filter.accepts(row, model);
    }

    @Override
    public boolean anyMatches() {
        return owner.filter.isActive();
    }

    RowFilterAdapter(TableFilterComboBox owner) {
        this.owner = owner;
    }

    final TableFilterComboBox owner;
}
