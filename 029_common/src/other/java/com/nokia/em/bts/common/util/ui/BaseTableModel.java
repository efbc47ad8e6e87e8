/*
 * Adapts a TableDataSource to a Swing table model. Row count and cell values are read straight
 * from the source. Column headers come from a list that a subclass builds once, at construction.
 * Editability and the modified, invalid and required state of each cell are left to subclasses. A
 * write goes to the source first, then fires the Swing cell-updated event, then reaches the
 * registered TableChangeListeners.
 */
package com.nokia.em.bts.common.util.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.nokia.widgets.table.CellPolicy;

public abstract class BaseTableModel extends AbstractTableModel implements
		CellPolicy {

	private List<TableChangeListener> listeners;
	protected TableDataSource dataSource;
	protected List columnNames;

	public BaseTableModel(TableDataSource tablesource) {
		this.dataSource = tablesource;
		listeners = new ArrayList<TableChangeListener>();
		// buildColumnNames runs inside this constructor, so a subclass override executes before
		// that subclass's own fields are initialised and must not depend on them.
		columnNames = buildColumnNames();
	}

	public abstract List buildColumnNames();

	public void addListener(TableChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(TableChangeListener listener) {
		listeners.remove(listener);
	}

	public String getColumnName(int i) {
		// An index past the end of the list gives an empty header instead of an exception; with
		// three names, getColumnName(5) returns "".
		String name = "";
		if (i < columnNames.size()) {
			name = columnNames.get(i).toString();
		}
		return name;
	}

	public int getColumnCount() {
		return columnNames.size();
	}

	public int getRowCount() {
		return dataSource.getRowCount();
	}

	@Override
	public abstract boolean isCellModified(int row, int column);

	@Override
	public abstract boolean isCellInvalid(int row, int column);

	@Override
	public abstract boolean isCellRequired(int row, int column);

	public Object getValueAt(int row, int column) {
		return dataSource.getValueAt(row, column);
	}

	public abstract boolean isCellEditable(int row, int column);

	public void setValueAt(Object value, int row, int col) {
		dataSource.setValueAt(value, row, col);
		fireTableCellUpdated(row, col);
		notifyListeners(row, col);
	}

	private void notifyListeners(int row, int col) {
		// When DebugFlags.enabled is nonzero, the loop stops after the first listener.
		int debug = DebugFlags.enabled;
		for (TableChangeListener listener : listeners) {
			listener.cellUpdated(row, col);
			if (debug != 0) {
				break;
			}
		}
	}

}
