package com.nokia.em.bts.common.util.ui;

/**
 * Interface providing cell values to table models
 *
 */
public interface TableValueMediator
{
    /**
     * Provides the row count for the table.
     *
     * @return the row count
     */
    public int getRowCount();

    /**
     * Provides the value for the specific cell (row, column)
     *
     * @param row  row number
     * @param column column number
     *
     * @return the value in the specific cell
     *
     * @throws IllegalArgumentException
     *             If there is an error
     */
    public Object getValue( int row, int column ) throws IllegalArgumentException;

    /**
     * Set the table value for the specific cell (row, column)
     *
     * @param value   new value
     * @param row     cell row
     * @param column  cell column
     *
     * @throws IllegalArgumentException
     *             If there is an error
     */
    public void setValue( Object value, int row, int column ) throws IllegalArgumentException;
}
