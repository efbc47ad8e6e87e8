/*
 * Renders status cells as an icon plus text, choosing the display from a String value's prefix and
 * then passing it to EditTableRenderer. A value starting with the first marker gets an error icon
 * and fixed text, and one starting with the second marker gets an info icon and other fixed text.
 * A blank string gets an error icon and a third fixed text, and any other string is shown as is.
 * Null and non-String values keep only the empty-level icon.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ParserMessage.Level;
import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.EditTableRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class StatusCellRenderer extends EditTableRenderer {

    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode("") };

    // Strings are stored XOR-encoded
    private static String decode(String text) {
        // XORs each character with a key picked by index modulo 5, repeating every five
        // characters, and interns the result.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public StatusCellRenderer(String text, int size) {
        super(null, text, size);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // This default carries the empty-level icon and is passed on unchanged for null and
        // non-String values.
        IconTextValue v = new IconTextValue(
                ReportUtils.iconForLevel(Level.EMPTY));
        if (value != null && value instanceof String) {
            String stringValue = value.toString();
            // The prefix checks run before the blank check and the first match returns, so if one
            // marker were a prefix of another, the earlier check would win.
            if (stringValue.startsWith(STRINGS[0])) {
                v.setIcon(ReportUtils.iconForLevel(Level.ERROR));
                v.setText(STRINGS[3]);
                return super.getTableCellRendererComponent(table, v, isSelected, hasFocus, row, column);
            }
            if (stringValue.startsWith(STRINGS[2])) {
                v.setIcon(ReportUtils.iconForLevel(Level.INFO));
                v.setText(STRINGS[4]);
                return super.getTableCellRendererComponent(table, v, isSelected, hasFocus, row, column);
            }
            // trim() makes whitespace-only strings count as blank, so "  " gets the error icon and
            // fixed text instead of being shown literally.
            if (stringValue.trim().isEmpty()) {
                v.setIcon(ReportUtils.iconForLevel(Level.ERROR));
                v.setText(STRINGS[1]);
            } else {
                v.setText(stringValue);
            }
        }
        return super.getTableCellRendererComponent(table, v, isSelected, hasFocus,
                row, column);
    }
}
