/*
 * Renders a table cell as an opaque label whose value text is right-aligned, with six pixels of
 * empty space on the right. One label instance is reused for every cell. Each call resets its
 * text, alignment and border and tags it with a client property that TableUtil computes for the
 * table position being drawn.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.nokia.widgets.util.TableUtil;

/**
 * A custom cell renderer for right alignment and padding.
 * 
 */
class RightAlignedCellRenderer extends JLabel implements TableCellRenderer {

    RightAlignedCellRenderer() {
        // Opaque, so the label paints its own background instead of letting the table show
        // through.
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int rowIndex, final int column) {

        putClientProperty(propertyKey, TableUtil.cellProperty(table, rowIndex, column));
        // The value must be non-null; a null cell value throws NullPointerException here.
        setText(value.toString());
        setHorizontalAlignment(JLabel.RIGHT);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        return this;
    }

    private static final String propertyKey = decode("");

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(final String encoded) {
        // Each character is XORed with one of five keys picked by its index modulo 5, so index 6
        // uses the case 1 key.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
