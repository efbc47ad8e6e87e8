package com.nokia.em.bts.common.commissioning.model;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.nokia.widgets.table.CellEditRules;

/**
 * Abstract class for table data model
 */
public abstract class BaseTableModel extends AbstractTableModel implements CellEditRules, CommissioningDialogView {

	/*
	 * Table headers
	 */
	protected List<String> columnNames = new Vector<String>(3);

	@Override
	public int getColumnCount() {
		return columnNames.size();
	}
	
	@Override
	public String getColumnName(int column) {
		return columnNames.get(column);
	}
	
	@Override
	public Class<?> getColumnClass(int column) {
	    return column == 0 ? String.class : Integer.class;
	}	
	
	@Override
	public abstract Object getValueAt(int rowIndex, int columnIndex);
	@Override
	public abstract int getRowCount();
	
	/**
	 * Used to make sure that any changes done not via the table are updated
	 * within the view
	 */
	public abstract void refresh();
	
    /**
     * Set internal list to new data
     * 
     * @param newValue
     */
   public abstract void setData(Object newValue);
	
	/**
	 * Is column and row editable
	 * 
	 * @param row row index in the table
	 * @param column column index in the table
	 * @return true if value is editable otherwise false
	 */
	@Override
	public abstract boolean isEditable(int row, int column);
	
	/**
	 * Is column and row editable by the editor.
	 * 
	 * @param rowIndex row index in the table
	 * @param columnIndex column index in the table
	 * @return true if value is editable otherwise false
	 */
    public abstract boolean isEditableAt(int rowIndex, int columnIndex);
	
	/**
	 * Return true if value is custom value
	 * 
	 * @param row
	 * @param column
	 * @return true if value is custom value
	 */
	@Override
	public abstract boolean isCustomValue(int row, int column);
}
