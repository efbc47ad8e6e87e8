package com.nokia.em.bts.gui.common.util.ui;

/**
 * Interface to abstract how table data is handled
 * to support using a table model for several tables with
 * flexible back-end implementation
 */
public interface TableValueMediator
{
    public Object getValue(int row, int column) throws IllegalArgumentException;

    public void setValue(Object value, int row, int column) throws IllegalArgumentException;

    public int getRowCount();
}
