/*
 * Renders a table cell as an icon plus text, parsing string values that carry two parts. Each call
 * first clears the row's stored entries. For a two-part value it then records both parts in
 * firstValues and secondValues, shows the INFO icon and displays the first part. Other split
 * strings show only their first part with the EMPTY icon, and non-string values render with no
 * text. LoopGuard receives the same map instances that each render updates.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTable;

import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Notice;
import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.LabelCellRenderer;

public class IconTextCellRenderer extends LabelCellRenderer {
    /**
     * Keyed by row index alone, so entries from different columns rendered by this instance
     * replace each other.
     */
    private Map<Integer, String> secondValues = new HashMap<>();
    private Map<Integer, String> firstValues = new HashMap<>();

    private static final int PRIMARY_INDEX = 0;
    private static final int SECONDARY_INDEX = 1;
    private static final String DEFAULT_TEXT;
    private static final String[] MESSAGE_KEYS;

    static {
        DEFAULT_TEXT = decode("");
        MESSAGE_KEYS = new String[] { decode(""), decode("") };
    }

    public IconTextCellRenderer(JTable table) {
        super(null, MESSAGE_KEYS[1], 2);
        new LoopGuard().install(table, secondValues, firstValues, labelText, horizontalAlignment, MESSAGE_KEYS[0]);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int rowIndex,
            int columnIndex) {

        Icon icon = MonitoringUtils.getIcon(Notice.Type.EMPTY);
        IconTextValue actuallyRendered = new IconTextValue(icon);
        // Clearing the row first keeps a previous value's parts from surviving when the new value
        // is not a two-part string.
        secondValues.remove(rowIndex);
        firstValues.remove(rowIndex);
        if (value != null && value instanceof String
                && value.toString().contains("")) {
            String[] avgMinMax = ((String) value).split("");
            // split can return an empty array, leaving no part to show, so the cell renders with
            // the empty icon and no text.
            if (avgMinMax.length <= 0) {
                //there is no valid info given
                return super.getTableCellRendererComponent(table,
                        actuallyRendered, isSelected, hasFocus, rowIndex,
                        columnIndex);
            }
            // Example: a value splitting into "a" and "b" stores "a" in firstValues and "b" in
            // secondValues for this row and renders "a" beside the INFO icon.
            if(avgMinMax.length ==2 && avgMinMax[1].length() != 0){
                secondValues.put(rowIndex, avgMinMax[SECONDARY_INDEX]);
                firstValues.put(rowIndex, avgMinMax[PRIMARY_INDEX]);
                actuallyRendered.setIcon(MonitoringUtils.getIcon(Notice.Type.INFO));
                actuallyRendered.setText(avgMinMax[PRIMARY_INDEX]);
                if (DebugFlags.enabled) {
                    final String trim = avgMinMax[PRIMARY_INDEX].substring(
                            PRIMARY_INDEX, avgMinMax[PRIMARY_INDEX].length());
                    actuallyRendered.setText(trim);
                    firstValues.put(rowIndex, trim);
                }

            }else {
                // A single part is shown and stored as the first value only, so secondValues keeps
                // no entry for this row.
                final String trim = avgMinMax[PRIMARY_INDEX].substring(
                        PRIMARY_INDEX, avgMinMax[PRIMARY_INDEX].length());
                actuallyRendered.setText(trim);
                firstValues.put(rowIndex, trim);
            }
        }
        return super.getTableCellRendererComponent(table, actuallyRendered,
                isSelected, hasFocus, rowIndex, columnIndex);
    }

    // stored strings are XOR-masked with a repeating five value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int x = 0; x < chars.length; x++) {
            chars[x] = (char) (chars[x] ^ (x % 5 == 0 ? 20
                    : x % 5 == 1 ? 84 : x % 5 == 2 ? 107 : x % 5 == 3 ? 83
                            : 98));
        }
        return new String(chars).intern();
    }
}
