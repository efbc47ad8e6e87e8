/*
 * Table model over vectors of rows that refuses every edit and reports column classes to JTable
 * for choosing renderers. The icon and integer column types apply only while
 * ActionHandler.controlFlag is 0; otherwise every column reports String.
 */
package com.nokia.em.bts.common.synchronisation;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.DefaultTableModel;

/** Not editable TableModel 
 * There is simple icon indicator at first column and the second column has only
 * integers.
 */
public class NonEditableTableModel extends DefaultTableModel
{
    private static final long serialVersionUID = 1L;
    
    private static final int COLUMN_ICON = 0;
    private static final int COLUMN_NUMBER = 1;

    public NonEditableTableModel(Vector<Vector<Object>> data, Vector<String> headers)
    {
        super(data, headers);
    }

    @Override
    public boolean isCellEditable(int r, int c)
    {
        // Returning false for every cell blocks in-place editing, so data changes only through the
        // DefaultTableModel mutators.
        return false;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        // The flag is read once, so both column cases in one call see the same value.
        int flag = ActionHandler.controlFlag;
        switch (columnIndex)
        {
        case COLUMN_ICON:
            if (flag == 0)
                return Icon.class;
            return String.class;
        case COLUMN_NUMBER:
            if (flag == 0)
                return Integer.class;
            return String.class;
        default :
            return String.class;
        }
    }
}
