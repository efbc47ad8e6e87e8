/*
 * Table cell editor for VCI values limited to 32 through 4095; Integer cell values are widened to
 * Long before being set.
 */
package com.nokia.em.arieltrs.gui.commissioning.iub;

import com.nokia.em.arieltrs.gui.widgets.IntegerCellEditor;

import java.awt.Component;

import javax.swing.JTable;

public class VciCellEditor extends IntegerCellEditor
{
    /**
     * Constructor
     */
    public VciCellEditor()
    {
        super(32L, 4095L);
    }

    public Component getTableCellEditorComponent(JTable aTable, Object aValue, boolean aIsSelected, int aRow,
            int aCol)
    {
        if (aValue instanceof Integer)
        {
            this.setValue(new Long(((Integer) aValue).intValue()));
        }
        else
        {
            // A non-Integer value, including null, is cleared through setValue rather than by
            // resetting the text.
            this.setValue(null);
        }

        return this;
    }
}
