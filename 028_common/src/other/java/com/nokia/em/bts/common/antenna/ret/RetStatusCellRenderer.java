/*
 * Renders cells through EditableRenderer and shows the status icon on rows the RetTableModel
 * marks, but only while the controller reports no groups; in every other case the icon is cleared.
 * The table's model must be a RetTableModel.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.poseidon.gui.common.edittable.renderers.EditableRenderer;
import com.nokia.widgets.icons.IconFactory;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Special renderer component which shows a status icon for marked rows of the table.
 */
class RetStatusCellRenderer extends EditableRenderer {

    /**
     * Queried on every render, so a change in its grouping shows at the next repaint without
     * recreating the renderer.
     */
    private RetControllerImpl controller;

    public RetStatusCellRenderer(RetControllerImpl controller) {
        super(4);
        this.controller = controller;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                         boolean hasFocus, int row, int column) {

        RetTableModel model =  (RetTableModel) table.getModel();
        JLabel cell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // For example, a marked row gets no icon while the controller has groups.
        if (model.isRowMarked(row) && !controller.hasGroups()) {
            cell.setIcon(IconFactory.getStatusIcon());
        } else {
            // Clearing the icon keeps one set for an earlier cell from remaining if the label is
            // reused.
            cell.setIcon(null);
        }
        return cell;
    }
}
