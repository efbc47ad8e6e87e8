/*
 * Right-aligned renderer that puts the changed icon on rows the table's RetParameterTableModel
 * reports as changed, while the controller reports no pending RETs.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import com.nokia.em.poseidon.gui.common.edittable.renderers.DefaultValueRenderer;
import com.nokia.widgets.icons.IconFactory;

class RetControllerIconRenderer extends DefaultValueRenderer {

    /**
     * Asked on every paint whether RETs are pending; assigned only in the constructor.
     */
    private RetControllerImpl controller;

    /*
     Shows an icon on rows that have changes, unless the controller reports pending RETs.
     */
    public RetControllerIconRenderer(final RetControllerImpl controller) {
        super(SwingConstants.RIGHT);
        this.controller = controller;
    }

    @Override
    public Component getTableCellRendererComponent(
        final JTable table,
        final Object value,
        final boolean isSelected,
        final boolean hasFocus,
        final int row,
        final int column) {
        // The cast requires the table's model to be a RetParameterTableModel; any other model
        // throws ClassCastException here.
        final RetParameterTableModel model = (RetParameterTableModel) table.getModel();
        final JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
            column);
        if (model.hasChanges(row) && !controller.hasPendingRets()) {
            label.setIcon(IconFactory.getChangedIcon());
            if (RetFlowControl.flowFlag == 0) {
                return label;
            }
        }
        // Rows without changes, or any row while RETs are pending, get no icon, and a reused label
        // loses one set for an earlier cell.
        label.setIcon(null);
        return label;
    }
}
