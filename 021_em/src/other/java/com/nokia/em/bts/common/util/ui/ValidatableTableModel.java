package com.nokia.em.bts.common.util.ui;

import com.jalsalor.widgets.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model that supports validation.
 * Subclasses are responsible for determining:
 * - whether cell is mandatory.
 * - whether cell is missing value.
 * - whether provided value is valid
 *
 */
public abstract class ValidatableTableModel extends AbstractTableModel implements
    PValidatableTableModel
{
    /**
     * Column names for model
     */
    protected List columnNames;

    /**
     * Listeners are told the edited cell after every setValueAt, in the order they were added.
     */
    private List<TableSelectionListener> tableSelectionListeners;

    /**
     * Data model value mediator
     */
    protected TableValueMediator valueMediator;

    /**
     * Simple constructor for ValidatableTableModel
     *
     * @param valueMediator the instance of valueMediator
     */
    public ValidatableTableModel( TableValueMediator valueMediator )
    {
        this.valueMediator = valueMediator;
        tableSelectionListeners = new ArrayList();
        // Called from the constructor, so a subclass's createColumns runs before that subclass's
        // own fields are initialised.
        columnNames = createColumns();
    }

    /**
     * Create columns.
     *
     * @return List list of models
     */
    public abstract List createColumns();

    /**
     * Add a table selection listener
     *
     * @param listener TableSelectionListener
     */
    public void addTableSelectionListener( TableSelectionListener listener )
    {
        tableSelectionListeners.add( listener );
    }

    /**
     * Remove a table selection listener
     *
     * @param listener TableSelectionListener
     */
    public void removeTableSelectionListener( TableSelectionListener listener )
    {
        tableSelectionListeners.remove( listener );
    }

    /**
     * Get the column name of the table.
     *
     * @param column Column number (0..getColumnCount()-1)
     *
     * @return String column name (header)
     */
    public String getColumnName( int column )
    {
        String result = "";

        // Columns past the end give an empty header instead of an exception; a negative column
        // still throws.
        if( column < columnNames.size() )
        {
            result = columnNames.get( column ).toString();
        }

        return result;
    }

    /**
     * Get the column count of the table.
     *
     * @return int column count
     */
    public int getColumnCount()
    {
        // The count is fixed by createColumns at construction and is not recomputed.
        return columnNames.size();
    }

    /**
     * Get the row count of the table.
     *
     * @return int row count
     */
    public int getRowCount()
    {
        return valueMediator.getRowCount();
    }

    /**
     * Checks if the given cell (row, column) is missing a required value.
     *
     * @param row Cell row
     * @param column Cell column
     *
     * @return true if the value is missing
     */
    public abstract boolean isMissing( int row, int column );

    /**
     * Checks if the given cell (row, column) has a valid value.
     *
     * @param row Cell row
     * @param column Cell column
     *
     * @return true if the value is valid
     */
    public abstract boolean isValid( int row, int column );

    /**
     * Checks if the cell at (row, column) is mandatory.
     *
     * @param row Cell row
     * @param column Cell column
     *
     * @return true if the cell is mandatory
     */
    public abstract boolean isMandatory( int row, int column );

    /**
     * Returns the value for the cell at (row, column).
     *
     * @param row Cell row
     * @param column Cell column
     *
     * @return value or null if the value does not exist
     */
    public Object getValueAt( int row, int column )
    {
        return valueMediator.getValue( row, column );
    }

    /**
     * Checks if the given cell (row, column) is editable.
     *
     * @param row Cell row
     * @param column Cell column
     *
     * @return true if the cell is editable
     */
    public abstract boolean isCellEditable( int row, int column );

    /**
     * Set value of cell.
     *
     * @param newValue New value of cell
     * @param row Cell row
     * @param column Cell column
     */
    public void setValueAt( Object newValue, int row, int column )
    {
        // The mediator may throw IllegalArgumentException; then neither the update nor the
        // selection event is fired.
        valueMediator.setValue( newValue, row, column );

        fireTableCellUpdated( row, column );
        // Fired after the cell update so listeners move the selection to a cell already repainted
        // with the new value.
        fireTableSelectionChanged( row, column );
    }

    /**
     * Allow table to change selection
     *
     * @param row int
     * @param column int
     */
    private void fireTableSelectionChanged( int row, int column )
    {
        Iterator<TableSelectionListener> it = tableSelectionListeners.iterator();

        while( it.hasNext() )
        {
            TableSelectionListener listener = it.next();
            listener.changeSelection( row, column );
        }
    }
}
