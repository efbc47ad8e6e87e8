/*
 * Wraps the ColumnFilter of one of four filter widgets as a TableRowFilter and passes include and
 * isActive straight to it. The filter reference is read once, at construction, so a filter object
 * that a widget installs later is not seen. For TableFilterComboBox the field read is the one
 * named suggestions.
 */
package com.nokia.laf.table;

import com.nokia.widgets.table.ColumnFilter;
import com.nokia.widgets.table.RowMappingTableModel;
import com.nokia.widgets.table.TableRowFilter;

/**
 * Simple adapter that delegates to the combo box's column filter.
 * 
 */
class RowFilterAdapter implements TableRowFilter {
	private final ColumnFilter filter;

	RowFilterAdapter(FilterComboBox aComboBox) {
		filter = aComboBox.filter;
	}

	RowFilterAdapter(TableComboBox aComboBox) {
		filter = aComboBox.filter;
	}

	RowFilterAdapter(TableFilterComboBox aComboBox) {
		filter = aComboBox.suggestions;
	}

	RowFilterAdapter(TableFilterBox aComboBox) {
		filter = aComboBox.filter;
	}

	@Override
	public boolean include(int rowIndex, RowMappingTableModel rowRowMappingModel) {
		return filter.include(rowIndex, rowRowMappingModel);
	}

	@Override
	public boolean isActive() {
		return filter.isActive();
	}
}
