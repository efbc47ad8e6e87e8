/*
 * Adapts the owner's column filter to the table's row-filter interface: a row is included when
 * that filter matches it, and filtering is enabled only while the filter is active.
 */
package com.nokia.laf.table;

import com.nokia.widgets.table.FilteredTableModel;
import com.nokia.widgets.table.TableRowFilter;

class RowFilterDelegate implements TableRowFilter
{

	@Override
	public boolean include(int row, FilteredTableModel tableModel)
	{
		return owner.autoComplete.matches(row, tableModel);
	}

	@Override
	public boolean isEnabled()
	{
		return owner.autoComplete.isActive();
	}

	final TableComboBox owner;

	RowFilterDelegate(TableComboBox owner)
	{
		this.owner = owner;
	}
}
