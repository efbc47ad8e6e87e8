/*
 * Read-only table model whose column types let the table choose renderers: column 0 holds icons,
 * column 1 integers, and every other column strings.
 */
package com.nokia.em.bts.common.synchronisation;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.DefaultTableModel;

/**
 * Typed table model
 */
@SuppressWarnings("serial")
class TypedTableModel extends DefaultTableModel
{
    
    private static final long serialVersionUID = 1L;

    private static final int ICON_COLUMN = 0;
    
    private static final int COUNT_COLUMN = 1;
    
    /**
     * Class Constructor.
     * 
     * @param data
     *            The initial data.
     * @param colNames
     *            The colum names.
     */
    public TypedTableModel(final Vector<Vector<Object>> data, final Vector<String> colNames)
    {
        super(data, colNames);
    }

    @Override
    public boolean isCellEditable(int alpha, int beta)
    {
        // No cell can be edited, whatever the row and column.
        return false;
    }

    @Override
    public Class<?> getColumnClass(int columeIndex)
    {
        // For example, four columns report Icon, Integer, String and String; any index past 1,
        // even beyond the column count, falls through to String.
        switch (columeIndex)
        {
            case ICON_COLUMN:
                return Icon.class;
            case COUNT_COLUMN:
                return Integer.class;
            default:
                return String.class;
        }
    }
}
