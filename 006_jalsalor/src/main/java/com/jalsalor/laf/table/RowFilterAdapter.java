package com.jalsalor.laf.table;

import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.table.TableRowFilter;

class RowFilterAdapter implements TableRowFilter {
    @Override
    public boolean accept(int row, SortableTableModel model) {
        return owner.filter.accept(row, model);
    }

    @Override
    public boolean isActive() {
        return owner.filter.isActive();
    }

    RowFilterAdapter(TableFilterComboBox owner) {
        this.owner = owner;
    }

    final TableFilterComboBox owner;
}
