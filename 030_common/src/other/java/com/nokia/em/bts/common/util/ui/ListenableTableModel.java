package com.nokia.em.bts.common.util.ui;

import com.nokia.widgets.table.CellAttributeModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Listenable version of the base model for all model classes used by the
 * table model.
 */
public abstract class ListenableTableModel extends AbstractTableModel implements CellAttributeModel {

	private List<TableChangeListener> listeners;

	protected TableDataSource dataSource;

	protected List columns;

	/**
	 * Create new instance of the class.
	 * 
	 * @param dataSource the source for table data.
	 */
	public ListenableTableModel(final TableDataSource dataSource) {
		this.dataSource = dataSource;
		this.listeners = new ArrayList<TableChangeListener>();
		this.columns = this.createColumns();
	}

	/**
	 * Create list of all columns.
	 * 
	 * @return list of columns.
	 */
	public abstract List createColumns();

	/**
	 * Add a {@link TableChangeListener} to this model.
	 * 
	 * @param listener the listener to add.
	 */
	public void addChangeListener(final TableChangeListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * Remove a {@link TableChangeListener} from this model.
	 * 
	 * @param listener the listener to remove.
	 */
	public void removeChangeListener(final TableChangeListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getColumnName(final int column) {
		if (column < this.columns.size()) {
			return this.columns.get(column).toString();
		}
		return "";
	}

	/**
	 * {@inheritDoc}
	 */
	public int getColumnCount() {
		return columns.size();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getRowCount() {
		return this.dataSource.getRowCount();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public abstract boolean isCellEnabled(int row, int col);

	/**
	 * Checks whether the given cell can be selected.
	 */
	public abstract boolean isCellSelectable(int row, int col);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public abstract boolean isCellRequired(int row, int col);

	/**
	 * {@inheritDoc}
	 */
	public Object getValueAt(final int row, final int col) {
		return this.dataSource.getValue(row, col);
	}

	/**
	 * {@inheritDoc}
	 */
	public abstract boolean isCellEditable(int row, int col);

	/**
	 * This method first updates the model with new selection,
	 * then fires an update event to the UI with reference to
	 * the changed row and column
	 * 
	 * @param value the value to set.
	 * @param row the row of the cell.
	 * @param col the column of the cell.
	 */
	public void setValueAt(final Object value, final int row, final int col) {
		this.dataSource.setValue(value, row, col);
		this.fireTableCellUpdated(row, col);
		this.notifyListeners(row, col);
	}

	/**
	 * This method notifies all attached {@link TableChangeListener}
	 * about the cell that has been changed.
	 * 
	 * @param row The row of changed cell
	 * @param col The column of changed cell
	 */
	private void notifyListeners(final int row, final int col) {
		for (final TableChangeListener listener : this.listeners) {
			listener.onCellChanged(row, col);
		}
	}
}
