/*
 * Renders numeric cells of the tuning table through the decimal renderer. It makes locked or
 * read-only cells opaque and blanks read-only cells that hold zero.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.widgets.table.DecimalRenderer;

import java.awt.Component;

import javax.swing.JTable;

class DoubleCellRenderer extends DecimalRenderer {
    private VswrTableModel model;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean flag, boolean flag1, int row, int col) {
        super.getTableCellRendererComponent(table, value, flag, flag1, row, col);
        model = (VswrTableModel) table.getModel();
        setValue(value);
        boolean isEditable = table.getModel().isCellEditable(row, col);
        // Locked or non-editable cells get an opaque background, unless the panel's break flag is
        // set.
        if (model.isCellLocked(row, col) || !isEditable) {
            setOpaque(true);
            if (VswrTuningPanel.breakFlag)
                setOpaque(false);
        } else {
            setOpaque(false);
        }
        // Assumes the value is a Double, so a non-Double value throws here; a read-only 0.0 shows
        // as empty text.
        if (!isEditable && ((Double) value).equals(Double.valueOf(0.0D)))
            setText(null);
        return this;
    }
}
