/*
 * Formats table header cells: the wrapped renderer builds each component, and this class then sets
 * its horizontal alignment by a rule that depends on RetView.bypassFlag, which is read on every
 * call.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

final class RetView$MyTableHeaderRenderer extends DefaultTableCellRenderer {
    private final TableCellRenderer delegate;
    final RetView view;

    RetView$MyTableHeaderRenderer(RetView rView, TableCellRenderer dcr) {
        this.view = rView;
        delegate = dcr;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        boolean bypass = RetView.bypassFlag;
        Component comp = delegate.getTableCellRendererComponent(table, value,
            isSelected, hasFocus, row, column);
        // Without bypass, columns 0 and 2 to 5 get 4 (SwingConstants.RIGHT) and the rest get 2
        // (LEFT); with bypass the column index itself is used, so column 3 gets 3.
        int alignment = bypass ? column :
            (column == 0 || column == 2 || column == 3 || column == 4 || column == 5) ? 4 : 2;
        // Unless bypass is set, column 6 is centred (0, SwingConstants.CENTER).
        if (!bypass && column == 6) {
            alignment = 0;
        }
        if (bypass) {
            // Under bypass, column 0 keeps whatever alignment the delegate gave it.
            if (column != 0) {
                ((AbstractButton)comp).setHorizontalAlignment(alignment);
            }
        }
        else if (comp instanceof JLabel) {
            ((JLabel)comp).setHorizontalAlignment(alignment);
        }
        else if (comp instanceof AbstractButton) {
            ((AbstractButton)comp).setHorizontalAlignment(alignment);
        }
        return comp;
    }
}
