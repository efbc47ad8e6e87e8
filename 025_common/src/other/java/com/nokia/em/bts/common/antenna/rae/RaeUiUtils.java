/*
 * Static Swing helpers for RAE screens: bulk enable and visibility switches, refills of combo-box
 * models, and table sizing from the header height, row height, border width and a UI scale. None
 * of the helpers keeps any state.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.laf.LafColors;
import com.nokia.widgets.util.UiScale;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Utility methods commonly used in RAE UI components.
 */
public final class RaeUiUtils {

    private RaeUiUtils() {
    }

    /**
     * Only direct children change; the contents of nested containers keep their state.
     */
    public static void setChildrenEnabled(final boolean enabled, final JComponent container) {
        for (final Component component : container.getComponents()) {
            component.setEnabled(enabled);
        }
    }

    public static void setChildrenVisible(final boolean visible, final JComponent container) {
        for (final Component component : container.getComponents()) {
            component.setVisible(visible);
        }
    }

    public static void setComponentsEnabled(final boolean enabled, final Component... components) {
        for (final Component component : components) {
            component.setEnabled(enabled);
        }
    }

    /**
     * Leaves each model holding a single null entry, and that entry is selected, so the combo
     * shows a blank choice rather than no items.
     */
    public static void clearModels(final DefaultComboBoxModel... modelsToBeCleared) {
        for (final DefaultComboBoxModel model : modelsToBeCleared) {
            model.removeAllElements();
            model.addElement(null);
            model.setSelectedItem(null);
        }
    }

    public static void fillModel(final DefaultComboBoxModel model, final List<?> elements) {
        model.removeAllElements();
        for (final Object element : elements) {
            model.addElement(element);
        }
        // Needed because DefaultComboBoxModel selects the first non-null element added to an empty
        // model.
        model.setSelectedItem(null);
    }

    public static void fillModelWithSelection(final DefaultComboBoxModel model, final List<?> elements, final Object selectedItemIn) {
        model.removeAllElements();
        for (final Object element : elements) {
            model.addElement(element);
        }
        // With a null selectedItemIn, the first non-null element added stays selected, unlike in
        // fillModel.
        if (selectedItemIn != null) {
            model.setSelectedItem(selectedItemIn);
        }
    }

    /**
     * Only the width goes through UiScale; the height comes from the table's own header and row
     * heights.
     */
    public static Dimension computeTableDimension(final JTable table, final int widthIn, final int visibleRowCount) {
        final int width = UiScale.scale(widthIn);
        final int height = computeTableHeight(table, visibleRowCount);
        return new Dimension(width, height);
    }

    public static int computeTableHeight(final JTable table, final int visibleRowCount) {
        final int headerHeight = (int) table.getTableHeader().getPreferredSize().getHeight();
        final int headerLineHeight = LafColors.getBorderWidth();
        final int tableBorderHeight = LafColors.getBorderWidth();
        // next, compute the table height according to the number of visible rows
        final int rowHeight = table.getRowHeight();
        // Integer division spreads about ten pixels of slack across the rows: 1 row gets 10, 3
        // rows get 3 each, and more than 10 rows get 0. A visibleRowCount of zero throws
        // ArithmeticException.
        final int gap = 10 / visibleRowCount;
        final int rowsHeight = visibleRowCount * (rowHeight + tableBorderHeight + gap);
        // Example: header 24, border 1, row height 20 and 5 rows give 24 + 1 + 5 * (20 + 1 + 2) =
        // 140.
        return headerHeight + headerLineHeight + rowsHeight;
    }

    public static int scaleForDpi(final int size) {
        // Adds one border width for each whole 23 of size: size 50 with border width 2 gives
        // factor 2 and a result of 54.
        final int factor = size / 23;
        return size + factor * LafColors.getBorderWidth();
    }
}
