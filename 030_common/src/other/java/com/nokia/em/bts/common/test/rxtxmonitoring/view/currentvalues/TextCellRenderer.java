/*
 * One reusable opaque JLabel renders every cell of its table as right-aligned text with a 6-pixel
 * right margin. Before each render it stores TableCellUtils.cellPropertyValue for that cell as a
 * client property, so anything reading the property during painting sees the current cell.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.widgets.util.TableCellUtils;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class TextCellRenderer extends JLabel implements TableCellRenderer {

    private static final String clientPropertyKey = decode("");

    // Strings are stored XOR-encoded
    private static String decode(String text) {
        // XORs each character with a key picked by index modulo 5, repeating every five
        // characters, and interns the result.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    TextCellRenderer() {
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int col) {

        // This is set on every call because the same label instance serves every cell.
        putClientProperty(clientPropertyKey, TableCellUtils.cellPropertyValue(table, row, col));

        // value must be non-null, since toString is called on it directly.
        setText(value.toString());
        setHorizontalAlignment(SwingConstants.RIGHT);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        return this;
    }

}
