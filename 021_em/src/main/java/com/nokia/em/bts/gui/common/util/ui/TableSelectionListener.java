/*
 * Receives the row and column of a cell just written through ValidatableTableModel.setValueAt.
 */
package com.nokia.em.bts.gui.common.util.ui;

public interface TableSelectionListener
{
    public void changeSelection(int row, int col);
}
