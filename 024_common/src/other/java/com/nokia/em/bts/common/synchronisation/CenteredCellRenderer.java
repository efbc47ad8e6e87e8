package com.nokia.em.bts.common.synchronisation;

import com.jalsalor.widgets.table.BaseCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Cell renderer for a table which centres data in table cells.
 */
@SuppressWarnings("serial")  // Uses default serial version ID
public class CenteredCellRenderer
        extends BaseCellRenderer {
    /*
     * Get the component with the cell contents.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);
        String text = (value == null) ? "" : value.toString();
        setText(text);
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }
}
