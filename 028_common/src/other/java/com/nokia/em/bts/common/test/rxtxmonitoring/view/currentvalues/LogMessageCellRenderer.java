/*
 * Turns log-message cell values into HeaderValue objects that pair a severity status with display
 * text, then delegates painting to EditTableCellRenderer. String values are checked against three
 * prefixes in a fixed order, and the first match sets both status and replacement text. A blank
 * string is shown with error status and its own text, and any other string is shown as is. Null or
 * non-String values get the empty-severity status and no text.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import java.awt.Component;

import javax.swing.JTable;

import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CellRecord.Severity;
import com.nokia.em.poseidon.gui.common.edittable.HeaderValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.EditTableCellRenderer;

public class LogMessageCellRenderer extends EditTableCellRenderer {

    private static final String[] texts = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Restores an encoded string constant.
     */
    private static String decode(String encoded) {
        // Same XOR scheme as the other renderers, with masks chosen by character index modulo 5
        // and different mask values.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 109;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 39;
                    break;
                default:
                    mask = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public LogMessageCellRenderer(String header, int textAlignment) {
        // Passes null as the first argument to the base renderer, along with the header and
        // alignment.
        super(null, header, textAlignment);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // Starts with the empty-severity status. Null and non-String values fall through to the
        // last line with this default and no value set.
        HeaderValue headerValue = new HeaderValue(MonitoringUtils.getHardwarePair(Severity.EMPTY));
        if (value != null && value instanceof String) {
            String text = value.toString();
            // Prefix checks run in this order: texts[4], then texts[1], then texts[6]. A string
            // that starts with more than one of them takes the first branch that matches.
            if (text.startsWith(texts[4])) {
                headerValue.setStatus(MonitoringUtils.getHardwarePair(Severity.ERROR));
                headerValue.setValue(texts[5]);
                return super.getTableCellRendererComponent(table, headerValue, isSelected, hasFocus, row, column);
            }
            if (text.startsWith(texts[1])) {
                headerValue.setStatus(MonitoringUtils.getHardwarePair(Severity.INFO));
                headerValue.setValue(texts[0]);
                return super.getTableCellRendererComponent(table, headerValue, isSelected, hasFocus, row, column);
            }
            if (text.startsWith(texts[6])) {
                headerValue.setStatus(MonitoringUtils.getHardwarePair(Severity.ERROR));
                headerValue.setValue(texts[3]);
                return super.getTableCellRendererComponent(table, headerValue, isSelected, hasFocus, row, column);
            }
            // Whitespace-only text counts as blank, so a value like three spaces gets error status
            // and texts[2] instead of being shown as is.
            if (text.trim().isEmpty()) {
                headerValue.setStatus(MonitoringUtils.getHardwarePair(Severity.ERROR));
                headerValue.setValue(texts[2]);
            } else {
                // Text that matches no prefix keeps the empty-severity status from the start.
                headerValue.setValue(text);
            }
        }
        return super.getTableCellRendererComponent(table, headerValue, isSelected, hasFocus, row, column);
    }
}
