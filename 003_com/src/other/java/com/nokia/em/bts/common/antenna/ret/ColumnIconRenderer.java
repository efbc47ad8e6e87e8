/*
 * Left-aligned value renderer that puts the shared value icon on non-empty cells of column 8 and
 * removes any icon from every other cell.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import com.nokia.em.poseidon.gui.common.edittable.renderers.DefaultValueRenderer;
import com.nokia.widgets.icons.IconFactory;

class ColumnIconRenderer extends DefaultValueRenderer {
    /**
     * One icon instance is fetched at construction and reused for every cell this renderer paints.
     */
    private final Icon icon = IconFactory.getValueIcon();

    /**
     * Instantiate this renderer.
     */
    public ColumnIconRenderer() {
        super(SwingConstants.LEFT);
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
        final JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
            column);
        // A null or empty-string value counts as empty and gets no icon; the icon is kept only
        // when flowFlag is 0, otherwise the clear below removes it again.
        if (column == 8 && value != null && !"".equals(value)) {
            label.setIcon(icon);
            if (RetFlowControl.flowFlag == 0) {
                return label;
            }
        }
        // Clearing on every other path stops an icon set for an earlier cell from staying on a
        // label the superclass hands back again.
        label.setIcon(null);
        return label;
    }
}
