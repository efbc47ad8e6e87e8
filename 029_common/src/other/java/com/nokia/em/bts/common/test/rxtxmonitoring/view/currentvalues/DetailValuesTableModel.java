/*
 * Supplies the text for a nine-column detail table of monitored fields: a label column followed by
 * two groups of four columns. createColumnNames lays out the headers. getCellValue picks each
 * cell's content by column index: the statistic's value, a statistic summary, or the row's first
 * or second value, each formatted with the row's own format. The constructor sets the second
 * group's value and statistic column indexes, and the fixed indexes 3, 4, 7 and 8 select the first
 * and second values in each group.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.component.TextResources;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.test.rxtxmonitoring.ValueFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Field2;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Property;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Statistic;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model for detail values.
 *
 */
public class DetailValuesTableModel extends FieldValuesTableModel {
    /**
     * Fixed column indexes for the first and second values: 3 and 4 in the first group and 7 and 8
     * in the second, matching the header order built in createColumnNames.
     */
    private static final int FIRST_ROW = 3;
    private static final int SECOND_ROW = 4;
    private static final int FIRST_ALT_ROW = 7;
    private static final int SECOND_ALT_ROW = 8;
    private static final String[] MESSAGE_KEYS;

    static {
        MESSAGE_KEYS = new String[] { decode(""), decode(""), decode(""),
                decode(""), decode("") };
    }

    protected ValueFormatter formatter;

    public DetailValuesTableModel(List<Field2> items) {
        super(items);
        // the second group of columns follows the first four value columns
        secondValueColumn = 5;
        secondStatisticColumn = 6;
        formatter = new ValueFormatter();
    }

    @Override
    protected String[] createColumnNames() {
        boolean debug = DebugFlags.enabled;
        List<String> columnNames = new ArrayList<>();
        // Each header is resolved once and reused, so both groups carry identical titles. The
        // resulting order is label, firstAlt, secondAlt, first, second, then the same four again.
        String firstAlt = localize(MESSAGE_KEYS[1]);
        // Looked up through TextResources in the current core context instead of through localize.
        String secondAlt = TextResources.getText(MESSAGE_KEYS[3], CoreContext
                .current());
        String first = localize(MESSAGE_KEYS[0]);
        String second = localize(MESSAGE_KEYS[4]);
        columnNames.add(localize(MESSAGE_KEYS[2]));
        columnNames.add(firstAlt);
        columnNames.add(secondAlt);
        columnNames.add(first);
        columnNames.add(second);
        columnNames.add(firstAlt);
        columnNames.add(secondAlt);
        columnNames.add(first);
        columnNames.add(second);
        String[] names = (String[]) columnNames.toArray(new String[columnNames.size()]);
        if (debug) {
            ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
        }
        return names;
    }

    @Override
    protected String getCellValue(int columnIndex, Property statisticsRow,
            Field2 fieldRow) {
        Statistic statistic = statisticsRow.getStatistic();
        String first = statisticsRow.getFirstValue();
        String second = statisticsRow.getSecondValue();
        // Value and statistic columns are tested first, so they win if their indexes ever coincide
        // with the fixed first/second indexes. Example: column 7 falls through to the
        // FIRST_ALT_ROW check and returns getFirstValue() formatted with the row's format.
        if (columnIndex == firstValueColumn
                || columnIndex == secondValueColumn) {
            return formatter.format(statistic.getValue(),
                    statisticsRow.getFormat());
        }
        if (columnIndex == firstStatisticColumn
                || columnIndex == secondStatisticColumn) {
            return formatStatistic(statisticsRow, statistic);
        }
        if (columnIndex == FIRST_ROW || columnIndex == FIRST_ALT_ROW) {
            return formatter.format(first, statisticsRow.getFormat());
        }
        if (columnIndex == SECOND_ROW || columnIndex == SECOND_ALT_ROW) {
            return formatter.format(second, statisticsRow.getFormat());
        }
        // Columns not matched above get empty text.
        return "";
    }

    // stored strings are XOR-masked with a repeating five value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int x = 0; x < chars.length; x++) {
            chars[x] = (char) (chars[x] ^ (x % 5 == 0 ? 73
                    : x % 5 == 1 ? 51 : x % 5 == 2 ? 2 : x % 5 == 3 ? 54
                            : 123));
        }
        return new String(chars).intern();
    }
}
