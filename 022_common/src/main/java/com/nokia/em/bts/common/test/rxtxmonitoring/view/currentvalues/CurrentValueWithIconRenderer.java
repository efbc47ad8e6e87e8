/*
 * Renders a current-value table cell as an icon plus text, turning special status strings from the
 * model into a range-flag icon and a readable label. Each call builds a fresh PTextIconValue and
 * hands it to the parent renderer, so no state carries over between cells.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HistogramDataItem;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Current Value With Icon Renderer
 */
public class CurrentValueWithIconRenderer extends PTextIconTableCellRenderer {

    /**
     * Creates new instance, use setter methods to set the initial icon / text value.
     *
     */
    public CurrentValueWithIconRenderer(String iconAlignment, int textAlignment) {
        super(null, iconAlignment, textAlignment);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {

        // Starts from the EMPTY range-flag icon; a value that is not a String keeps this icon and
        // gets no text set here.
        PTextIconValue textIconValue = new PTextIconValue(
            RxTxMonitoringUtility.getRangeFlagIcon(HistogramDataItem.RangeFlag.EMPTY));

        if (value != null && value instanceof String) {
            String itemValue = value.toString();
            // Checks use prefixes, so any string that begins with a marker, such as
            // "ReadError:timeout", is treated as that marker and the rest of its text is not
            // shown.
            if (itemValue.startsWith("ReadError")) {
                textIconValue.setIcon(RxTxMonitoringUtility.getRangeFlagIcon(HistogramDataItem.RangeFlag.ERROR));
                textIconValue.setText("Read error");
            } else if (itemValue.startsWith("NotSupported")) {
                textIconValue.setIcon(RxTxMonitoringUtility.getRangeFlagIcon(HistogramDataItem.RangeFlag.INFO));
                textIconValue.setText("N/A");
            } else if (itemValue.startsWith("NA")) {
                textIconValue.setIcon(RxTxMonitoringUtility.getRangeFlagIcon(HistogramDataItem.RangeFlag.ERROR));
                textIconValue.setText("Undefined");
            } else if (itemValue.trim().isEmpty()) {
                textIconValue.setIcon(RxTxMonitoringUtility.getRangeFlagIcon(HistogramDataItem.RangeFlag.ERROR));
                textIconValue.setText("No data received");
            } else {
                // Ordinary values are shown unchanged next to the EMPTY icon.
                textIconValue.setText(itemValue);
            }
        }

        return super.getTableCellRendererComponent(table, textIconValue, isSelected, hasFocus, row, column);
    }
}
