package com.nokia.laf.table;

import com.nokia.widgets.table.RowMappingTableModel;
import com.nokia.widgets.table.TableRowFilter;

/**
 * Simple adapter that delegates to the combo box's column filter.
 * 
 */
class RowFilterAdapter implements TableRowFilter {
	private final FilterComboBox owner;

	RowFilterAdapter(FilterComboBox aComboBox) {
		owner = aComboBox;
	}

	@Override
	public boolean include(int rowIndex, RowMappingTableModel rowRowMappingModel) {
		return owner.filter.include(rowIndex, rowRowMappingModel);
	}

	@Override
	public boolean isActive() {
		return owner.filter.isActive();
	}
}
