/*
 * Sets the horizontal alignment of the RET table's column headers. A wrapped renderer builds each
 * header component, and this class changes only the alignment, chosen by column index.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer for the RET table
 */
@SuppressWarnings("serial")
final class RetTableHeaderRenderer extends DefaultTableCellRenderer{
    /**
     * The renderer that actually builds the header component. Its text, font and borders are kept,
     * and only the alignment is changed afterwards.
     */
    private final TableCellRenderer myDelegate;

    RetTableHeaderRenderer(TableCellRenderer delegate) {
        myDelegate = delegate;
    }

    public Component getTableCellRendererComponent(JTable tbl,
            Object value, boolean isSelected, boolean hasFocus,
            int row, int col) {
        
        // The component returned is always the delegate's, never the label this class inherits
        // from DefaultTableCellRenderer.
        Component comp = myDelegate.getTableCellRendererComponent(
                            tbl, value, isSelected, hasFocus, row, col);

        int alignment = SwingConstants.LEFT;

        // Columns 0 and 2 to 5 are right-aligned and column 6 is centered. Every other index, such
        // as 1 or 7, keeps LEFT.
        if (col == 0 || col == 2 || col == 3 || col == 4 || col == 5) {
            alignment = SwingConstants.RIGHT;
        } else if (col == 6) {
            alignment = SwingConstants.CENTER;
        }

        // Components that are neither labels nor buttons are returned with their alignment
        // unchanged.
        if (comp instanceof JLabel) {
            ((JLabel) comp).setHorizontalAlignment(alignment);
        } else if (comp instanceof AbstractButton) {
            ((AbstractButton) comp).setHorizontalAlignment(alignment);
        }

        return comp;
    }
}
