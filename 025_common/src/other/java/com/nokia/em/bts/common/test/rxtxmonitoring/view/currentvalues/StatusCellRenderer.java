/*
 * Turns a table cell's status string into an icon plus text and hands that to BaseCellRenderer to
 * draw. The string is tested against three prefixes in turn, and each prefix maps to an error or
 * info icon with a fixed label. A blank string gets the error icon with another fixed label, and
 * any other string keeps the empty icon and is shown as its own text. Null or non-String values
 * render with only the empty icon.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import java.awt.Component;

import javax.swing.JTable;

import com.nokia.em.bts.common.test.rxtxmonitoring.Formatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ChannelRecord;
import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.BaseCellRenderer;

public class StatusCellRenderer extends BaseCellRenderer {

    public StatusCellRenderer(final String header, final int columnIndex) {
        super(null, header, columnIndex);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row, final int column) {

        final int mode = ParserTableModel.mode;
        // Starts from the empty icon, so values that match nothing below still get an icon.
        IconTextValue v = new IconTextValue(Formatter.getIcon(ChannelRecord.ForReallyNow.EMPTY));
        if ((value != null) && (value instanceof String)) {
            final String icon = value.toString();
            // Prefixes are checked in order and a match returns at once, so a string that matches
            // more than one prefix takes the earliest branch's icon and text.
            if (icon.startsWith(texts[3])) {
                v.setIcon(Formatter.getIcon(ChannelRecord.ForReallyNow.ERROR));
                v.setText(texts[6]);
                if (mode == 0) {
                    return super.getTableCellRendererComponent(table, v, isSelected, hasFocus, row, column);
                }
            }
            if (icon.startsWith(texts[1])) {
                v.setIcon(Formatter.getIcon(ChannelRecord.ForReallyNow.INFO));
                v.setText(texts[5]);
                if (mode == 0) {
                    return super.getTableCellRendererComponent(table, v, isSelected, hasFocus, row, column);
                }
            }
            if (icon.startsWith(texts[4])) {
                v.setIcon(Formatter.getIcon(ChannelRecord.ForReallyNow.ERROR));
                v.setText(texts[0]);
                if (mode == 0) {
                    return super.getTableCellRendererComponent(table, v, isSelected, hasFocus, row, column);
                }
            }
            // Reached only when no prefix matched. Because of trim(), a string of spaces counts as
            // blank and shows the fixed error text instead of itself.
            if (icon.trim().isEmpty()) {
                v.setIcon(Formatter.getIcon(ChannelRecord.ForReallyNow.ERROR));
                v.setText(texts[2]);
                if (mode != 0) {
                    v.setText(icon);
                }
            } else {
                // An unrecognised non-blank status is shown as it is, next to the empty icon.
                v.setText(icon);
            }
        }

        return super.getTableCellRendererComponent(table, v, isSelected, hasFocus, row, column);
    }

    private static final String[] texts = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(final String encoded) {
        // Each character is XORed with one of five keys chosen by index % 5, so index 5 reuses the
        // case 0 key. The result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
