/*
 * Scans an EditableTableModel column by column and stops at the first cell that matches the check:
 * invalid, flagged, or both flagged and selected.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.widgets.table.EditableTableModel;

public class TableCellChecker
{

	private EditableTableModel model;

	public TableCellChecker(EditableTableModel model)
	{
		this.model = model;
	}

	public boolean hasInvalidCell()
	{
		// A model with no rows counts as having an invalid cell, whereas the two flag checks
		// return false for it.
		if (model.getRowCount() == 0)
		{
			return true;
		}
		for (int j = 0; j < model.getColumnCount(); j++)
		{
			for (int i = 0; i < model.getRowCount(); i++)
			{
				boolean isEnabled = model.isValid(i, j);
				if (isEnabled == false)
				{
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasFlaggedCell()
	{
		for (int j = 0; j < model.getColumnCount(); j++)
		{
			for (int i = 0; i < model.getRowCount(); i++)
			{
				boolean isEnabled = model.isFlagged(i, j);
				if (isEnabled == true)
				{
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasFlaggedSelectedCell()
	{
		for (int j = 0; j < model.getColumnCount(); j++)
		{
			for (int i = 0; i < model.getRowCount(); i++)
			{
				if (model.isFlagged(i, j) && model.isSelected(i, j))
				{
					return true;
				}
			}
		}
		return false;
	}
}
