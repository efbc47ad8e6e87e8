package com.nokia.em.bts.common.util.ui;

import java.util.ArrayList;
import java.util.List;

import com.jalsalor.widgets.table.EditableTableModelPolicy;

import javax.swing.table.AbstractTableModel;

public abstract class DataTableModel extends AbstractTableModel implements EditableTableModelPolicy{

    /**
     * List of columns.
     */
    protected List columns;

    /**
     * Listeners for cell events.
     */
    private List<GridListener> cellListeners;

    /**
     * Grid model.
     */
    protected GridModel dataSource;

    /**
     * Constructor.
     * 
     * @param model
     *            Grid model
     */
    public DataTableModel(GridModel model) {
        this.dataSource = model;
        this.cellListeners = new ArrayList<GridListener>();
        this.columns = createColumns();
    }

    /**
     * Creates table columns. Implementation must ensure that returned list of columns is never null.
     * 
     * @return list of columns to display in the grid
     */
    public abstract List createColumns();

    /**
     * Adds new cell listener.
     * 
     * @param listener
     */
    public void addCellListener(GridListener listener) {
        cellListeners.add(listener);

    }

    /**
     * Remove given cell listener.
     * 
     * @param listener
     */
    public void removeCellListener(GridListener listener) {
        cellListeners.remove(listener);

    }

    /**
     * {@inheritDoc}
     */
    public String getColumnName(int column) {
        if (column < columns.size()) {
            return columns.get(column).toString();
        } else {
            return "";
        }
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
       return dataSource.getRowCount();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract boolean isCellModified(int rowIndex, int columnIndex);

    /**
     * Tells whether the given cell can be selected.
     */
    public abstract boolean isCellSelectable(int rowIndex, int columnIndex);

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract boolean isCellValid(int rowIndex, int columnIndex);

    /**
     * {@inheritDoc}
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
       return dataSource.getValueAt(rowIndex, columnIndex);
    }

    /**
     * {@inheritDoc}
     */
    public abstract boolean isCellEditable(int rowIndex, int columnIndex);

    /**
     * {@inheritDoc}
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {

        dataSource.setValueAt(value, rowIndex, columnIndex);

        fireTableCellUpdated(rowIndex, columnIndex);

        notifyCellChanged(rowIndex, columnIndex);
    }

    /**
     * Notifies listeners of cell changes.
     * 
     * @param rowIndex
     *            modified row
     * @param columnIndex
     *            modified column
     */
    private void notifyCellChanged(int rowIndex, int columnIndex) {

        for (GridListener gl : cellListeners) {
            gl.selectCell(rowIndex, columnIndex);
            if (HelpAwareDialog.loopGuard) {break;}
        }
    }
}
