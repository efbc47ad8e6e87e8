/*
 * Base for Swing table models whose column headers come from the protected columnNames list that
 * subclasses fill. Column count and header text are read straight from that list. Column 0 is
 * typed as String and every other column as Integer. Subclasses supply the rows, cell values,
 * editability and selectability, plus data loading through setData and reloading through refresh.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.jalsalor.widgets.table.EditableTableModelPolicy;

/**
 * Abstract class for tables with column names.
 */
public abstract class ColumnTableModel extends
	AbstractTableModel implements
	EditableTableModelPolicy,
	CommissioningDialog {

    /**
     * Column names.
     */
    protected List<String> columnNames;

    /**
     * Constructor.
     */
    public ColumnTableModel() {
	// The list starts empty, with room for three names, so getColumnCount returns 0 until a
	// subclass adds names.
	columnNames = new Vector<String>(3);
    }

    @Override
    public int getColumnCount() {
	return columnNames.size();
    }

    @Override
    public String getColumnName(int column) {
	return columnNames.get(column);
    }

    /*
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
	// Any index other than 0, including an out-of-range one, reports Integer, so every column
	// after the first is expected to hold numbers.
	if (columnIndex == 0) {
	    return String.class;
	}
	return Integer.class;
    }

    /*
     * @see javax.swing.table.TableModel#getValueAt( int, int)
     */
    @Override
    public abstract Object getValueAt(int rowIndex, int columnIndex);

    /*
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public abstract int getRowCount();

    public abstract void refresh();

    /**
     * Sets data for the table.
     * 
     * @param data
     * 		Table contents.
     */
    public abstract void setData(Object data);

    @Override
    public abstract boolean isCellSelectable(int row, int column);

    public abstract boolean isCellEditableAt(int row, int column);

    @Override
    public abstract boolean isEditable(int row, int column);
}
