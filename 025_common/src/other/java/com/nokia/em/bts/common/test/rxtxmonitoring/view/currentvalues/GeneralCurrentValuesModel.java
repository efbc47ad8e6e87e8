/*
 * Lays out the current values as nine columns: a label column, then four columns for the primary
 * set (value, date pair, name, unit) and four mirrored columns for the secondary set. The instance
 * initializer moves the value and unit columns to 5 and 6, so getCellData sends columns 1 to 4 to
 * the primary set and 5 to 8 to the secondary set. Headers come from a static string table that a
 * class initializer fills, and formatCell maps each column index to one field of the entry.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.CoreDefaults;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.ValueFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableEntry;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;

import java.util.ArrayList;
import java.util.List;

public class GeneralCurrentValuesModel extends AbstractCurrentValuesModel {

    private static final int THIRD_COLUMN = 3;

    private static final int FOURTH_COLUMN = 4;

    private static final int SEVENTH_COLUMN = 7;

    private static final int EIGHTH_COLUMN = 8;

    private static final String[] stringTable;

    protected ValueFormatter formatter;

    {
        // Runs after the super constructor, so the row labels and column names are already built
        // when these indices change.
        valueColumn = 5;
        unitColumn = 6;
        formatter = new ValueFormatter();
    }

    public GeneralCurrentValuesModel(List<AlarmType> list) {
        super(list);
    }

    @Override
    protected String[] createColumnNames() {
        // When traceFlag is nonzero, each call also increments the static
        // ScfUpdateState.updateCount.
        int flag = traceFlag;
        List<String> stringList = new ArrayList<String>();
        // Slot 3 is not translated. It is used as a message pattern filled with the time zone
        // name.
        String nextName = translate(stringTable[4]);
        String currentName = ComponentText.formatMessage(stringTable[3], CoreDefaults.getTimeZoneName());
        String currentText = translate(stringTable[0]);
        String nextText = translate(stringTable[1]);
        // Yields nine headers: the label header, then the same four headers once for each data
        // set.
        stringList.add(translate(stringTable[2]));
        stringList.add(nextName);
        stringList.add(currentName);
        stringList.add(currentText);
        stringList.add(nextText);
        stringList.add(nextName);
        stringList.add(currentName);
        stringList.add(currentText);
        stringList.add(nextText);
        String[] names = stringList.toArray(new String[stringList.size()]);
        if (flag != 0) {
            int status = ScfUpdateState.updateCount;
            status++;
            ScfUpdateState.updateCount = status;
        }
        return names;
    }

    @Override
    protected String formatCell(int columnIndex, CableEntry entry, AlarmType alarm) {
        Measurement measurement = entry.getMeasurement();
        String name = entry.getName();
        String unitFromSystem = entry.getUnit();
        String cellValue = "";

        if (columnIndex == typeColumn || columnIndex == valueColumn) {
            cellValue = formatter.format(measurement.getValue(), entry.getValueType());
        } else if (columnIndex == nameColumn || columnIndex == unitColumn) {
            cellValue = formatPair(entry, measurement);
        } else if (columnIndex == THIRD_COLUMN || columnIndex == SEVENTH_COLUMN) {
            cellValue = formatter.format(name, entry.getValueType());
        } else if (columnIndex == FOURTH_COLUMN || columnIndex == EIGHTH_COLUMN) {
            cellValue = formatter.format(unitFromSystem, entry.getValueType());
        }
        return cellValue;
    }

    // Decodes the XOR-encoded string constants.
    static {
        // Each pass transforms str, XORing every character with a key chosen by its position
        // modulo 5. It then stores the result in the slot given by n. The first pass, with n at
        // -1, falls past the switch into table[0]. Passes with n from 0 to 3 fill table[1] to
        // table[4], and the loop exits after table[4].
        String[] table = new String[5];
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
                    c ^= '8';
                    break;
                case 1:
                    c ^= ']';
                    break;
                case 2:
                    c ^= '+';
                    break;
                case 3:
                    c ^= '$';
                    break;
                default:
                    c ^= 'e';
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
                str = "";
                n = 2;
                continue;
            case 2:
                table[3] = intern;
                str = "";
                n = 3;
                continue;
            case 3:
                table[4] = intern;
                break stringblock;
            }
            table[0] = intern;
            str = "";
            n = 0;
        }
        stringTable = table;
    }
}
