package com.nokia.em.bts.common.antenna.rae;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import com.nokia.widgets.table.RowEnabledModel;

/**
 * Model for a table showing RAE units in sorted order.
 * 
 * 
 */
public class SortedEntryTableModel extends AbstractTableModel implements RowEnabledModel
{

    /** version ID */
    private static final long serialVersionUID = 1L;

    /** First column of this table. */
    public static final int COLUMN_FIRST = 0;

    /** Second column of this table. */
    public static final int COLUMN_SECOND = 1;

    /** Third column of this table. */
    public static final int COLUMN_THIRD = 2;

    private final List<RaeUnit> entries = new ArrayList<RaeUnit>();
    private final List<String> columnNames = new ArrayList<String>();


    /**
     * Constructs a new list model with the given items and headers.
     * 
     * @param items the list of items.
     * @param columns the list of column headers.
     */
    public SortedEntryTableModel(Map<Integer, RaeUnit> items, List<String> columns)
    {
        columnNames.addAll(columns);
        loadEntries(items);
    }


    /**
     * Always returns <code>false</code>.
     * 
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // No items are editable
        return false;
    }


    /**
     * Always returns <code>String.class</code>.
     * 
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class< ? > getColumnClass(int columnIndex)
    {
        // All items are strings so
        return String.class;
    }


    /**
     * Returns the column name.
     * 
     * @param index the column index.
     * @return the column name.
     */
    @Override
    public String getColumnName(int index)
    {
        return columnNames.get(index);
    }


    /**
     * Returns the number of rows in the model.
     * 
     * @return the number of rows.
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount()
    {
        return entries.size();
    }


    /**
     * Returns the number of columns in the model.
     * 
     * @return the number of columns.
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount()
    {
        return columnNames.size();
    }


    /**
     * Returns the value for the cell at <code>columnIndex</code> and
     * <code>rowIndex</code>.
     * 
     * @param rowIndex the row whose value is to be queried
     * @param columnIndex the column whose value is to be queried
     * @return the value for the given row and column.
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        if (rowIndex > -1 && columnIndex > -1)
        {
            RaeUnit entry = entries.get(rowIndex);
            switch (columnIndex)
            {
                case COLUMN_FIRST:
                    return entry.getDescription();
                case COLUMN_SECOND:
                    return entry.getModuleName();
                case COLUMN_THIRD:
                    return entry.getDisplayName();
                default:
                    return null;
            }
        }
        return null;
    }


    /**
     * Returns the entries shown in the table.
     * 
     * @return the shown entries.
     */
    public List<RaeUnit> getEntries()
    {
        return entries;
    }


    /**
     * Sets all the entries to be shown in the table.
     * 
     * @param items the entries to be shown.
     */
    public void setEntries(Map<Integer, RaeUnit> items)
    {
        entries.clear();
        loadEntries(items);
        fireTableDataChanged();
    }


    private void loadEntries(Map<Integer, RaeUnit> items)
    {
        entries.addAll(new ArrayList<RaeUnit>(items.values()));
        Collections.sort(entries);
    }


    /**
     * Tells whether the given row is enabled.
     */
    public boolean isRowEnabled(int modelRow, int position)
    {
        RaeUnit entry = entries.get(modelRow);
        return (entry != null) && !entry.isSupported();
    }
}
