/*
 * Swing table model over a list of ParameterRow objects, with column names supplied through
 * setData. setData and both remove methods append a fresh row when no row lacks content, up to
 * MAX_ROWS rows. saveSnapshot stores cloned rows, which restoreSnapshot puts back and hasChanges
 * compares against. Column SELECT_COLUMN is a checkbox column that always reads false.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.jalsalor.widgets.table.EditableTableModelPolicy;

public class RowListTableModel extends AbstractTableModel implements EditableTableModelPolicy
{


	private List<ParameterRow> rows;

	private List<ParameterRow> snapshot;

	private String[] columnNames;

	public static final int MAX_ROWS = 100;

	public static final int SELECT_COLUMN = 5;

	public List<ParameterRow> getRows()
	{
		return rows;
	}

	public String[] getColumnNames()
	{
		return columnNames;
	}

	@SuppressWarnings("unchecked")
	public void removeRows(int[] rowsToDelete)
	{
		List removable = new ArrayList(rowsToDelete.length);

		for (int index = 0; index < rowsToDelete.length; index++)
		{
			// Rows are collected as objects before any removal, so the indices still refer to the
			// original positions. removeAll then drops every element equal to a collected one.
			removable.add(rows.get(rowsToDelete[index]));
		}

		rows.removeAll(removable);

		if (!hasIncompleteRow())
		{
			addRow();
		}

		fireTableDataChanged();
	}

	@SuppressWarnings("unchecked")
	public void removeRow(int rowToDelete)
	{
		rows.remove(rowToDelete);
		if (!hasIncompleteRow())
		{
			addRow();
		}
		
		if (rowToDelete == getRowCount() - 1)
		{
			fireTableRowsDeleted(rowToDelete, rowToDelete);
		}
		else{
			fireTableRowsDeleted(rowToDelete + 1, rowToDelete + 1); 
		}
	}

	public void addRow()
	{
		// At 100 rows nothing is added, so a caller expecting a fresh entry row may end with none.
		if (getRowCount() < MAX_ROWS)
		{
			ParameterRow freshRow = new ParameterRow();
			int insertion = rows.size();
			rows.add(insertion, freshRow);
			fireTableRowsInserted(insertion, insertion);
		}
	}

	public int getRowCount()
	{
		if (rows == null)
		{
			return 0;
		}
		return rows.size();
	}

	public int getColumnCount()
	{
		if (columnNames == null)
		{
			return 0;
		}
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int column)
	{
		if (column == SELECT_COLUMN)
		{
			return isRowFilled(row);
		}

		return true;
	}

	public Object getValueAt(int row, int column)
	{
		// The selection flag is not read from ParameterRow. setValueAt still passes writes for
		// this column to the row.
		if (column == SELECT_COLUMN)
		{
			return Boolean.valueOf(false);
		}
		else
		{
			return rows.get(row).getValue(column);
		}
	}

	public void setValueAt(Object value, int row, int column)
	{
		rows.get(row).setValue(column, value);
		fireTableCellUpdated(row, column);
	}

	@Override
	public boolean isCellExcluded(int row, int column)
	{
		return false;
	}

	public boolean isCellValid(int row, int column)
	{
		return true;
	}

	@Override
	public boolean isCellBlank(int row, int column)
	{
		return rows.get(row).isBlank(column);
	}

	/**
	 * Gives the index of the last row whose hasContent is false, or -1 when every row has content.
	 * indexOf yields the first equal element, so equal rows may report an earlier index.
	 */
	private int findIncompleteRow()
	{
		int incompleteRow = -1;
		for (ParameterRow row : rows)
		{
			if (!row.hasContent())
			{
				incompleteRow = rows.indexOf(row);
			}
		}
		return incompleteRow;
	}

	public boolean isIncompleteRow(int row)
	{
		return findIncompleteRow() == row;
	}

	public boolean hasIncompleteRow()
	{
		return findIncompleteRow() != -1;
	}

	@SuppressWarnings("unchecked")
	public void setData(List<ParameterRow> originalData, String[] originalColumnNames)
	{
		// Copying the list leaves the caller's list unchanged by later additions and removals, but
		// the ParameterRow objects are shared.
		rows = new ArrayList<ParameterRow>(originalData);
		columnNames = originalColumnNames;

		if (!hasIncompleteRow())
		{
			addRow();
		}

		fireTableDataChanged();
	}

	public void saveSnapshot()
	{
		if (snapshot == null)
		{
			snapshot = new LinkedList<ParameterRow>();
		}
		snapshot.clear();

		for (ParameterRow row : rows)
		{
			ParameterRow clone = (ParameterRow) row.clone();
			snapshot.add(clone);
		}
	}

	@SuppressWarnings("unchecked")
	public void restoreSnapshot()
	{
		rows.clear();
		if (snapshot != null)
		{
			Iterator<ParameterRow> iterator = snapshot.iterator();
			while (iterator.hasNext())
			{
				ParameterRow param = iterator.next();
				// The snapshot's own objects go back into rows, so edits after a restore also
				// change the snapshot until saveSnapshot runs again. With no snapshot, the table
				// is left empty.
				rows.add(param);
			}
		}
		fireTableDataChanged();
	}

	public boolean hasChanges()
	{
		int compareRow = 0;
		// saveSnapshot must have run first, or snapshot is null here. The five getters must return
		// non-null values, or equals throws.
		if (rows.size() != snapshot.size())
		{
			return true;
		}
		for (ParameterRow row : snapshot)
		{
			if (rows.get(compareRow).getSecond().equals(row.getSecond()) && rows.get(compareRow).getFirst().equals(row.getFirst())
					&& rows.get(compareRow).getFourth().equals(row.getFourth())
					&& rows.get(compareRow).getFifth().equals(row.getFifth())
					&& rows.get(compareRow).getThird().equals(row.getThird()))
			{
				compareRow++;
			}
			else
			{
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		Object result;

		switch (columnIndex)
		{
			case SELECT_COLUMN:
				result = Boolean.class;
				break;

			//$CASES-OMITTED$
			default:
				// Other columns get AbstractTableModel's default of Object.class.
				result = super.getColumnClass(columnIndex);
		}
		return (Class) result;
	}

	public boolean isRowFilled(int row)
	{
		// append writes a null as the text "null", so a row counts as filled unless all five
		// values give empty text. For example, five empty strings build "" and the method returns
		// false.
		StringBuilder builder = new StringBuilder();

		ParameterRow rowObject = rows.get(row);
		builder.append(rowObject.getSecond());
		builder.append(rowObject.getFirst());
		builder.append(rowObject.getFourth());
		builder.append(rowObject.getFifth());
		builder.append(rowObject.getThird());

		if ((builder.toString() != null) && !builder.toString().isEmpty())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
