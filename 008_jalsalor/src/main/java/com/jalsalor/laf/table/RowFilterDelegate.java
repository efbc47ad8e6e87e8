/*
 * Adapts the owning combo box to the table's RowFilter interface by forwarding both queries to its
 * ColumnFilter. It reads owner.filter on every call, so any later replacement of that field is
 * seen.
 */
package com.jalsalor.laf.table;

import com.jalsalor.widgets.table.RowFilter;
import com.jalsalor.widgets.table.SortableTableModel;

class RowFilterDelegate implements RowFilter {
    
    final ColumnFilterComboBox owner;
    
    RowFilterDelegate(ColumnFilterComboBox owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean accepts(int row, SortableTableModel stm) {
        return owner.filter.accepts(row, stm);
    }
    
    @Override
    public boolean anyMatches() {
        return owner.filter.isActive();
    }
}
