/*
 * Draws a value cell as an icon plus text. A string containing LABEL is split into a value and a
 * unit: when both parts are present, the info icon is shown and the unit is recorded for the row.
 * The two per-row maps are shared with a TableTipHandler installed on the table, which reads them
 * for tooltips. Each render first clears the row's map entries, so a row keeps only the data from
 * its latest value.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.Formatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ChannelRecord.Category;
import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.BaseCellRenderer;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTable;

public class ValueCellRenderer extends BaseCellRenderer {

    /**
     * LABEL is checked with contains, which matches literally, but String.split treats it as a
     * regular expression.
     */
    private static final String LABEL;

    private static final String[] LOOKUP_STRINGS;

    /**
     * Keyed by view row index. Rendering fills this map and the tip handler reads it.
     */
    private Map<Integer, String> unitsByRow = new HashMap<Integer, String>();

    private Map<Integer, String> valuesByRow = new HashMap<Integer, String>();

    private static final int FIRST_INDEX = 0;

    private static final int SECOND_INDEX = 1;

    public ValueCellRenderer(JTable table) {
        // tooltipKey and tooltipMode are inherited fields passed on to the handler along with the
        // first lookup string.
        super(null, LOOKUP_STRINGS[SECOND_INDEX], 2);
        new TableTipHandler().install(table, unitsByRow, valuesByRow, tooltipKey, tooltipMode, LOOKUP_STRINGS[FIRST_INDEX]);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
    {
        Icon icon = Formatter.getIcon(Category.EMPTY);
        IconTextValue valueLabel = new IconTextValue(icon);
        // Clearing first means a row whose new value has no unit loses the tooltip data from its
        // previous value.
        unitsByRow.remove(row);
        valuesByRow.remove(row);
        if (value != null && value instanceof String && value.toString().contains(LABEL)) {
            // For example, "12.5" + LABEL + "dBm" splits to ["12.5", "dBm"]. "12.5" + LABEL alone
            // gives a single element, because split drops trailing empty strings.
            String[] vals = ((String) value).split(LABEL);
            if (vals.length > 0) {
                // Only a non-empty second part with exactly two parts shows the info icon. Three
                // or more parts, or an empty unit, fall to the else branch and show only the first
                // part.
                if (vals.length == 2 && vals[1].length() != 0) {
                    unitsByRow.put(row, vals[1]);
                    valuesByRow.put(row, vals[0]);
                    valueLabel.setIcon(Formatter.getIcon(Category.INFO));
                    valueLabel.setText(vals[0]);
                    if (ParserTableModel.traceFlag != 0) {
                        // substring(0, length) gives the whole first part, so the text and stored
                        // value stay as set above.
                        String newVal = vals[0].substring(0, vals[0].length());
                        valueLabel.setText(newVal);
                        valuesByRow.put(row, newVal);
                    }
                } else {
                    // With no unit, the icon stays the empty-category one and only the value is
                    // recorded for the row.
                    String oneUpVar = vals[0].substring(0, vals[0].length());
                    valueLabel.setText(oneUpVar);
                    valuesByRow.put(row, oneUpVar);
                }
            }
        }

        // A null or non-String value, or one without LABEL, renders with the empty icon and no
        // text.
        value = valueLabel;
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    // Decodes the XOR-encoded string constants.
    static {
        // n starts at 1, so the first pass sets the label. n equal to -1 then hits the default
        // case and fills table[0], and n equal to 0 fills table[1] and exits. LABEL and
        // LOOKUP_STRINGS are set once the loop ends.
        String[] table = new String[2];
        String label = null;
        String str = "";
        int n = 1;
stringblock:
        while (true) {
            char[] chars = str.toCharArray();
            int i = 0;
            int m = chars.length;
            while (m > i) {
                char c = chars[i];
                switch (i % 5) {
                case 0:
                    c ^= '(';
                    break;
                case 1:
                    c ^= 'N';
                    break;
                case 2:
                    c ^= '\006';
                    break;
                case 3:
                    c ^= 'P';
                    break;
                default:
                    c ^= 'I';
                    break;
                }
                chars[i++] = c;
            }
            String intern = new String(chars).intern();
            switch (n) {
            case 0:
                table[SECOND_INDEX] = intern;
                break stringblock;
            case 1:
                label = intern;
                str = "";
                n = -1;
                continue;
            default:
                table[FIRST_INDEX] = intern;
                str = "";
                n = 0;
                continue;
            }
        }
        LABEL = label;
        LOOKUP_STRINGS = table;
    }
}
