/*
 * Table model for the file list; every cell is read-only to the user, so values change only
 * through setValueAt in code.
 */
package com.nokia.em.bts.common.btslog;

import javax.swing.table.DefaultTableModel;

class LogTableModel extends DefaultTableModel
{

    final LogSaveDialog dialog;

    LogTableModel(LogSaveDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }
}
