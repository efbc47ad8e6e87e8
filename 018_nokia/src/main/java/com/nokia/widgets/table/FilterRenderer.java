package com.nokia.widgets.table;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renders a cell of the filter row of a table header: the column's filter value as text (nothing
 * when the column has no filter), in the header's font and colours.
 */
public class FilterRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    private final boolean opaque;

    /** @param opaque whether the cell paints the header background */
    public FilterRenderer(boolean opaque) {
        this.opaque = opaque;
        setOpaque(opaque);
        setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 3));
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Selection and focus are passed as false, so a filter cell never paints as selected or
        // focused.
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            setFont(header.getFont());
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setEnabled(header.isEnabled());
        }
        // A null filter value shows as empty text.
        setText(value == null ? "" : value.toString());
        // The superclass call sets its own border on every call, so the opacity and the 1/3 pixel
        // padding are set again after it.
        setOpaque(opaque);
        setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 3));
        return this;
    }
}
