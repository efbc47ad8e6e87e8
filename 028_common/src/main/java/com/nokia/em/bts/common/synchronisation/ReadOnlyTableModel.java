package com.nokia.em.bts.common.synchronisation;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.DefaultTableModel;

/**
 * Model to make table not editable at all
 */
public class ReadOnlyTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = 1L;

	private static final int COLUMN_ICON = 0;

	private static final int COLUMN_NUMBER = 1;

	/**
	 * Instantiates a new read-only table model.
	 * 
	 * @param data
	 *            the data
	 * @param tableHeader
	 *            the table header
	 */
	public ReadOnlyTableModel(Vector<Vector<Object>> data, Vector<String> tableHeader)
	{
		super(data, tableHeader);
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	/**
	 * Return class of this column.
	 * 
	 * @param columnIndex
	 *            the column index
	 * 
	 * @return the column class
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		Class<?> returnValue;
		switch (columnIndex)
		{
			case COLUMN_ICON:
			{
				returnValue = Icon.class;
				break;
			}
			case COLUMN_NUMBER:
			{
				returnValue = Integer.class;
				break;
			}
			default:
			{
				returnValue = String.class;
				break;
			}
		}
		return returnValue;
	}
}
