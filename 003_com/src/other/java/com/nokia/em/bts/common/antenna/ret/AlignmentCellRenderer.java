/*
 * Wraps another table cell renderer and changes only the horizontal alignment of the component it
 * returns. Columns 0, 2, 3, 4 and 5 are right-aligned, column 6 is centered and every other column
 * stays left. The delegate builds the component first, and the alignment is then applied to it if
 * it is a JLabel or an AbstractButton.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

final class AlignmentCellRenderer extends DefaultTableCellRenderer {
    /**
     * Builds every cell component; it is set once in the constructor and never replaced.
     */
    private final TableCellRenderer delegate;

    /**
     * @param delegate
     *            renderer that will be used to get table cell renderer
     *            component.
     */
    AlignmentCellRenderer(final TableCellRenderer delegate) {
        this.delegate = delegate;
    }

    /** {@inheritDoc} */
    @Override
    public Component getTableCellRendererComponent(
        final JTable table,
        final Object value,
        final boolean isSelected,
        final boolean hasFocus,
        final int row,
        final int column) {
        final int flowFlag = RetFlowControl.flowFlag;
        final Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Left is the fallback for any column not named below, including column 1 and columns past
        // 6.
        int alignment = SwingConstants.LEFT;
        chooseAlignment: {
            if (column == 0 ||
            	column == 2 ||
            	column == 3 ||
            	column == 4 ||
            	column == 5) {
                alignment = SwingConstants.RIGHT;
                if (flowFlag == 0) {
                    break chooseAlignment;
                }
            }
            if (column == 6) {
                alignment = SwingConstants.CENTER;
            }
        }
        // Components that are neither labels nor buttons are returned with the delegate's own
        // alignment untouched.
        if (c instanceof JLabel) {
            ((JLabel) c).setHorizontalAlignment(alignment);
            if (flowFlag == 0) {
                return c;
            }
        }
        if (c instanceof AbstractButton) {
            ((AbstractButton) c).setHorizontalAlignment(alignment);
        }
        return c;
    }
}
