/*
 * Renders current-value table cells as right-aligned text with a 6-pixel right margin. One JLabel
 * is reused for every cell. Each call also stores a per-cell property from TableUtil as a client
 * property and then returns the label itself.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.nokia.widgets.util.TableUtil;

/**
 * Renderer for text cells in table of current values.
 */
class CurrentValueCellRenderer extends JLabel implements
        TableCellRenderer {

    private final static String clientPropertyKey = decode("");

    /**
     * Restores an encoded string constant.
     */
    private static String decode(String encoded) {
        // Uses the same position-modulo-5 XOR scheme as the other views, with its own five masks.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    CurrentValueCellRenderer() {
        // Opaque, so the label paints its own background instead of letting the table show
        // through.
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The property under this key is replaced on every call. Because the same label is reused,
        // no value from the previous cell carries over.
        this.putClientProperty(clientPropertyKey, TableUtil.getCellProperty(table, row, column));
        // A null cell value throws a NullPointerException here. The selection and focus flags are
        // ignored, so selected cells look the same as others.
        setText(value.toString());
        setHorizontalAlignment(RIGHT);
        // The empty border keeps the right-aligned text 6 pixels from the cell's right edge.
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        return this;
    }
}
