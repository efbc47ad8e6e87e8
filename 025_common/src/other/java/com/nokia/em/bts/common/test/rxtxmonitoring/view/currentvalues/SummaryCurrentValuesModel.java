/*
 * Lays out the current values as five columns: a label, then a value column and a date-pair column
 * for each data set, using the default column indices with valueColumn at 3. Cell text comes from
 * the inherited formatCell. The RowFilterTable hints never highlight or flag a cell and dim a cell
 * that has no entry or whose raw value Formatter reports as unavailable.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.CoreDefaults;
import com.nokia.em.bts.common.test.rxtxmonitoring.Formatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableEntry;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.widgets.table.RowFilterTable;

import java.util.ArrayList;
import java.util.List;

public class SummaryCurrentValuesModel extends AbstractCurrentValuesModel implements RowFilterTable {

    private static final String[] stringTable;

    public SummaryCurrentValuesModel(List<AlarmType> list) {
        super(list);
    }

    @Override
    protected String[] createColumnNames() {
        // Slot 0 is used as a pattern filled with the time zone name. Slots 1 and 2 are translated
        // keys.
        List<String> stringList = new ArrayList<String>();
        String nextName = translate(stringTable[1]);
        String currentName = ComponentText.formatMessage(stringTable[0], CoreDefaults.getTimeZoneName());
        stringList.add(translate(stringTable[2]));
        stringList.add(nextName);
        stringList.add(currentName);
        stringList.add(nextName);
        stringList.add(currentName);

        return stringList.toArray(new String[stringList.size()]);
    }

    @Override
    public boolean isCellHighlighted(int row, int column) {
        return false;
    }

    @Override
    public boolean isCellDimmed(int row, int column) {
        // A missing entry always dims the cell. Otherwise, only the value columns pass real text
        // to Formatter.isUnavailable, and every other column passes "".
        CableEntry entry = getCellData(row, column);
        if (entry != null) {
            String text = getCellText(entry, column);
            return Formatter.isUnavailable(text);
        } else {
            return true;
        }
    }

    @Override
    public boolean isCellFlagged(int row, int column) {
        return false;
    }

    /**
     * Returns the raw, unformatted measured value for columns 1 and 3 and "" for the rest.
     */
    private String getCellText(CableEntry entry, int columnIndex) {
        Measurement measurement = entry.getMeasurement();
        if (isHighlightColumn(columnIndex)) {
            return measurement.getValue();
        }

        return "";
    }

    // Decodes the XOR-encoded string constants.
    static {
        // Uses the same position-keyed XOR loop with three slots. The first pass fills table[0], n
        // equal to 0 fills table[1], and n equal to 1 fills table[2] and exits.
        String[] table = new String[3];
        String str = "";
        int n = -1;
stringblock:
        while (true) {
            char[] chars = str.toCharArray();
            int i = 0;
            int m = chars.length;
            while (m > i) {
                char c = chars[i];
                switch (i % 5) {
                case 0:
                    c ^= '\020';
                    break;
                case 1:
                    c ^= '=';
                    break;
                case 2:
                    c ^= 'X';
                    break;
                case 3:
                    c ^= '}';
                    break;
                default:
                    c ^= '\023';
                    break;
                }
                chars[i++] = c;
            }
            String intern = new String(chars).intern();
            switch (n) {
            case 0:
                table[1] = intern;
                str = "";
                n = 1;
                continue;
            case 1:
                table[2] = intern;
                break stringblock;
            }
            table[0] = intern;
            str = "";
            n = 0;
        }
        stringTable = table;
    }
}
