/*
 * Renders a table cell's value as a centred icon with no text, reusing the label that
 * PDefaultTableCellRenderer prepares.
 */
package com.nokia.em.bts.common.synchronisation.view;

import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * A {@link javax.swing.table.TableCellRenderer} for Icons. It shows the cell's
 * value as an icon without text.
 */
class SyncTableIconRenderer extends PDefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    public SyncTableIconRenderer() {
        super(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JLabel renderer = (JLabel) super.getTableCellRendererComponent(jTable, value, isSelected, hasFocus, row, column);
        // The value must be an Icon or null; any other type throws ClassCastException, and null
        // clears the icon.
        renderer.setIcon((Icon) value);
        // Clears the text the superclass set from the value, so only the icon shows.
        renderer.setText("");
        return renderer;
    }
}
