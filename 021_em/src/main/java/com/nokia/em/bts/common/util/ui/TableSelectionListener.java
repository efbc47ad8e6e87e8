package com.nokia.em.bts.common.util.ui;

/**
 * Listener aimed at tables
 *
 */
public interface TableSelectionListener
{
    /**
     * Change selection.
     *
     * @param row
     *            item row
     * @param column
     *            item column
     */
    public void changeSelection( int row, int column );
}
