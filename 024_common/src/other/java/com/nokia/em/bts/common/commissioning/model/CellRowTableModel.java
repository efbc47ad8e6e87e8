/*
 * Table model over a grid model with one unnamed column. Every cell is selectable, editable and
 * excluded. A cell counts as blank when its cell id text is "-1".
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.util.ui.DataTableModel;
import com.nokia.em.bts.common.util.ui.GridModel;

import java.util.ArrayList;
import java.util.List;

public class CellRowTableModel extends DataTableModel{
	
	public CellRowTableModel(GridModel model) {
		super(model);
	}

	@Override
	public boolean isCellBlank(int rowIndex, int columnIndex)
	{
		// The value at this position must be a CellModel, or the cast throws. String.valueOf(-1)
		// supplies the "-1" text to compare against.
		if (((CellModel)getValueAt(rowIndex, columnIndex)).getCellIdText().equals(String.valueOf(-1)))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean isCellSelectable(int rowIndex, int columnIndex)
	{
		return true;
	}
	@Override
	public boolean isCellExcluded(int rowIndex, int columnIndex)
	{
		return true;
	}
	@SuppressWarnings("unchecked")
	@Override
	public List createColumns() {
		List columns = new ArrayList();
		columns.add("");
		return columns;
	}
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)	{
		return true;
	}
}
