/*
 * A table model over CellHwModel rows that marks every cell as selectable, required and editable,
 * offers one column with a blank title, and treats a cell as empty when its row's cell id text is
 * -1.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.util.ui.ListenableTableModel;
import com.nokia.em.bts.common.util.ui.TableDataSource;

public class EmptyRowTableModel extends ListenableTableModel
{

	public EmptyRowTableModel(TableDataSource dataSource) {
		super(dataSource);
	}

	@Override
	public boolean isCellEmpty(int row, int column) {

        // The cast assumes each value the data source hands back is a CellHwModel.
        CellHwModel rowObject = (CellHwModel) getValueAt(row, column);

        return rowObject.getCellIdText().equals(String.valueOf(-1));
    }

    @Override
    public boolean isCellSelectable(int rowIndex, int columnIndex)
    {
        return true;
    }
	
    @Override
    public boolean isCellRequired(int row, int column)
    {
        return true;
    }

    @Override
    public List createColumns() {
        List cols = new ArrayList();
        cols.add("");
        return cols;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}
}
