/*
 * Table model that keeps only the column names itself and reads and writes cell values through a
 * TableValueMediator, so several tables can share one back end. After each write it fires a full
 * data-changed event, then tells every selection listener which cell was set. Validity, mandatory,
 * missing and editable rules are left to subclasses.
 */
package com.nokia.em.bts.gui.common.util.ui;

import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class ValidatableTableModel extends AbstractTableModel implements PValidatableTableModel
{
    private List columnNames;
    private List<TableSelectionListener> tableSelectionListeners;
    protected TableValueMediator valueMediator;

    public ValidatableTableModel(TableValueMediator valueMediator)
    {
        this.valueMediator = valueMediator;

        tableSelectionListeners = new ArrayList<TableSelectionListener>();
        // createColumns runs inside this constructor, before subclass fields are initialised, and
        // the list stays fixed from then on; getColumnCount reads its size.
        columnNames = createColumns();
    }

    public abstract List createColumns();

    public void addTableSelectionListener(TableSelectionListener listener)
    {
        // Duplicate listeners are kept and notified twice, and remove drops only one occurrence.
        tableSelectionListeners.add(listener);
    }

    public void removeTableSelectionListener(TableSelectionListener listener)
    {
        tableSelectionListeners.remove(listener);
    }

    public String getColumnName(int column)
    {
        // An index at or beyond the column count gives an empty name instead of an exception.
        if (column < columnNames.size())
        {
            return columnNames.get(column).toString();
        }

        return "";
    }

    public int getColumnCount()
    {
        return columnNames.size();
    }

    public int getRowCount()
    {
        return valueMediator.getRowCount();
    }

    public abstract boolean isMissing(int row, int col);

    public abstract boolean isValid(int row, int col);

    public abstract boolean isMandatory(int row, int col);

    public Object getValueAt(int row, int column)
    {
        return valueMediator.getValue(row, column);
    }

    public abstract boolean isCellEditable(int row, int column);

    public void setValueAt(Object value, int row, int column)
    {
        valueMediator.setValue(value, row, column);
        fireTableDataChanged();
        // Listeners are called after the data-changed event, so any selection they set applies to
        // the refreshed table.
        fireTableSelectionChanged(row, column);
    }

    private void fireTableSelectionChanged(int row, int col)
    {

        for (TableSelectionListener listener : tableSelectionListeners)
        {
            listener.changeSelection(row, col);
        }
    }

}
