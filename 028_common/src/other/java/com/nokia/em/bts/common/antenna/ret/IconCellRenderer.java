/*
 * Renders cells through EditableRenderer and adds one shared column icon only to column 8, and
 * only when that cell holds a non-empty value; every other cell gets its icon cleared.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.poseidon.gui.common.edittable.renderers.EditableRenderer;
import com.nokia.widgets.icons.IconFactory;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Special renderer component which shows an icon in column 8 when it has a value.
 */
class IconCellRenderer extends EditableRenderer {

    /**
     * One icon instance, created with the renderer and shared by every cell it draws.
     */
    private final Icon icon = IconFactory.getColumnIcon();

    public IconCellRenderer() {
        super(2);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        JLabel cell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Null and the empty string both count as no value; for example, "" in column 8 gets no
        // icon.
        if (column == 8 && value != null && !"".equals(value)) {
            cell.setIcon(icon);
        } else {
            // Clearing the icon here keeps an icon set for one cell from showing on the next if
            // the label is reused.
            cell.setIcon(null);
        }
        return cell;
    }
}
