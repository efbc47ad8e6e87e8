package com.jalsalor.laf.table;

import com.jalsalor.widgets.table.RowFilterProvider;
import com.jalsalor.widgets.table.SortableTableModel;

class RowFilterDelegate implements RowFilterProvider {
    
    final ColumnFilterComboBox owner;
    
    RowFilterDelegate(ColumnFilterComboBox owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean include(int row, SortableTableModel stm) {
        return owner.filter.include(row, stm);
    }
    
    @Override
    public boolean isActive() {
        return owner.filter.isActive();
    }
}
