/*
 * Wraps another table cell renderer and changes only the horizontal alignment of the component it
 * returns, choosing the alignment by column index. The delegate does all the value and colour
 * work. This class then adjusts whichever JLabel or AbstractButton comes back and returns that
 * same component, not its own inherited label.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * This renderer sets the horizontal alignment of the inner renderer and delegates painting.
 */
final class AlignmentCellRenderer extends DefaultTableCellRenderer {

    /**
     * Called first on every render, so any alignment it sets is overwritten below.
     */
    private final TableCellRenderer delegate;

    AlignmentCellRenderer(TableCellRenderer delegate) {
        this.delegate = delegate;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component cell = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Columns 0 and 2 through 5 are right-aligned, column 6 is centred, and any other column,
        // such as 1 or 7, stays left-aligned; for example, column 4 yields RIGHT.
        int i = LEFT;
        i = ((column == 0) || (column == 2) || (column == 3)
                || column == 4 || (column == 5) ) ? RIGHT : i;
        i = (column == 6) ? CENTER : i;

        // JLabel and AbstractButton have no common alignment setter, so each is checked
        // separately; any other component is returned with its alignment unchanged.
        if (cell instanceof JLabel) {
             ((JLabel) cell).setHorizontalAlignment(i);
        }

        if (cell instanceof AbstractButton) {
             ((AbstractButton) cell).setHorizontalAlignment(i);
        }

        return cell;
    }
}
