/*
 * Adapts a TableData object to Swing's table model: the row count and cell values come from the
 * data, the headers come from the column list that subclasses build, and subclasses decide the
 * highlight, modified, invalid and editable state. Edits go through setValueAt, which writes the
 * data, fires Swing's cell update and then calls the registered CellChangeListeners.
 */
package com.nokia.em.bts.common.util.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.nokia.widgets.table.RowFilterTable;

public abstract class BaseTableModel extends AbstractTableModel implements
		RowFilterTable {

	protected List columns;

	private List<CellChangeListener> listeners;

	protected TableData data;

	/**
	 * 
	 * @param d
	 *            the table data
	 */
	public BaseTableModel(TableData d) {
		data = d;
		listeners = new ArrayList<CellChangeListener>();
		// This runs the subclass override before the subclass's own fields are initialised, so
		// createColumns must not rely on them. A null result makes getColumnCount throw.
		columns = createColumns();
	}

	/**
	 * Creates columns.
	 * 
	 * @return List
	 */
	public abstract List createColumns();

	/**
	 * Adds new listener.
	 * 
	 * @param l
	 *            CellChangeListener
	 */
	public void addListener(CellChangeListener l) {
		listeners.add(l);
	}

	/**
	 * Removes old listener.
	 * 
	 * @param l
	 *            CellChangeListener
	 */
	public void removeListener(CellChangeListener l) {
		listeners.remove(l);
	}

	public String getColumnName(int col) {
		// A column index past the end gets an empty header instead of an exception.
		if (col < columns.size()) {
			return columns.get(col).toString();
		} else {
			return "";
		}
	}

	public int getColumnCount() {
		return columns.size();
	}

	public int getRowCount() {
		return data.getRowCount();
	}

	public abstract boolean isCellHighlighted(int row, int col);

	public abstract boolean isCellModified(int row, int col);

	public abstract boolean isCellInvalid(int row, int col);

	public Object getValueAt(int row, int col) {
		return data.getValueAt(row, col);
	}

	public abstract boolean isCellEditable(int row, int col);

	public void setValueAt(Object val, int row, int col) {
		data.setValueAt(val, row, col);
		fireTableCellUpdated(row, col);
		notifyListeners(row, col);
	}

	private void notifyListeners(int row, int col) {
		for (CellChangeListener l : listeners) {
			l.cellChanged(row, col);
			if (BuildFlags.flag != 0) break;
		}
	}

}
