package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.poseidon.gui.common.edittable.renderers.LabelCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Custom cell renderer for the icon forming the first column in the
 * synchronisation table. The cell only contains the icon, no text.
 */
@SuppressWarnings("serial")  // Uses default serial version ID
class IconCellRenderer extends LabelCellRenderer {
    /*
     * Icon cell renderer constructor.
     */
    public IconCellRenderer() {
        super(0);
    }
    /*
     * Get the component with the cell contents.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        JLabel label = (JLabel) component;
        label.setIcon((Icon) value);
        label.setText("");
        return label;
    }
}
