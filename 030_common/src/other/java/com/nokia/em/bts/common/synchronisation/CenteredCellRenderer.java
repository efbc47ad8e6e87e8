/*
 * Renders a table cell with the header renderer's look, but shows the cell value's own text
 * centred.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.widgets.table.HeaderRenderer;

import javax.swing.JTable;

@SuppressWarnings("serial")
public class CenteredCellRenderer extends HeaderRenderer
{

    @Override
    public java.awt.Component getTableCellRendererComponent(final JTable table,
        final Object value, final boolean isSelected, final boolean hasFocus,
        final int row, final int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                column);
        // A null value shows as empty text instead of failing on toString.
        setText((value == null) ? "" : value.toString());
        setHorizontalAlignment(CENTER);
        return this;
    }

}
