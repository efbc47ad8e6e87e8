/*
 * Abstract Swing table model that takes its column names from the subclass's getColumns list and
 * reads and writes cell values through a GridModel data source. The row count comes from the data
 * source. setValueAt writes the value, notifies table listeners of the cell update and then calls
 * select on the registered Selector listeners with the changed row and column. Subclasses decide
 * editability, visibility, selectability and displayability.
 */
package com.nokia.em.bts.common.util.ui;

import com.jalsalor.widgets.table.CellAccessModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class DataTableModel extends AbstractTableModel implements
		CellAccessModel {
    protected List columns;
    private List<Selector> listeners;
    protected GridModel dataSource;

    public DataTableModel(final GridModel dataSource) {
        this.dataSource = dataSource;
        this.listeners = new ArrayList<Selector>();
        // getColumns is called from this constructor, so a subclass override runs before the
        // subclass's own field initializers.
        this.columns = getColumns();
    }

    public abstract List getColumns();

    public void addListener(Selector l) {
        listeners.add(l);
    }

    public void removeListener(Selector l) {
        listeners.remove(l);
    }


    // ***** Abstract table model overrides *****

    @Override
    public String getColumnName(int iColumn) {
        // An index at or past the column count gets an empty name.
        if (iColumn < columns.size())
            return columns.get(iColumn).toString();
        else
            return "";
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public int getRowCount() {
        return dataSource.getRowCount();
    }

    @Override
    public abstract boolean isDisplayable(int row, int column);
    public abstract boolean isVisibleCell(int row, int column);
    @Override
    public abstract boolean isSelectable(int row, int column);
    @Override
    public Object getValueAt(int row, int column) {
        return dataSource.getValueAt(row, column);
    }

    @Override
    public abstract boolean isCellEditable(int row, int column);

    @Override
    public void setValueAt(Object value,
                           int row,
                           final int column) {

        dataSource.setValueAt(value, row, column);
        fireTableCellUpdated(row, column);
        notifyListeners(row, column);
    }

    private void notifyListeners(final int row, final int column) {
        for (final Selector lister : listeners) {
            lister.select (row, column);
            if (NumericTextField.trapFlag) {
                break;
            }
        }
    }
}
