/*
 * Supplies a five-column summary table, made of a label column and two pairs of value columns, and
 * tells the table how to style each cell. No cell is ever emphasized or marked. A cell is grayed
 * out when no Property exists for it, or when MonitoringUtils reports its value unavailable; only
 * value columns pass the statistic's value, and other columns pass empty text.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.component.TextResources;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Field2;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Property;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Statistic;
import com.nokia.widgets.table.CellStyleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary table value model.
 */
public class SummaryValuesTableModel extends FieldValuesTableModel implements CellStyleProvider {
    private static final String[] MESSAGE_KEYS;

    static {
        MESSAGE_KEYS = new String[] { decode(""), decode(""), decode("") };
    }

    public SummaryValuesTableModel(List<Field2> items) {
        super(items);
    }

    @Override
    protected String[] createColumnNames() {
        List<String> columnNames = new ArrayList<>();
        String first = localize(MESSAGE_KEYS[0]);
        // Resolved through TextResources in the current core context rather than through localize.
        String second = TextResources.getText(MESSAGE_KEYS[1], CoreContext
                .current());
        // Order is label, first, second, first, second; the repeated headers are the same strings
        // resolved once.
        columnNames.add(localize(MESSAGE_KEYS[2]));
        columnNames.add(first);
        columnNames.add(second);
        columnNames.add(first);
        columnNames.add(second);
        return (String[]) columnNames.toArray(new String[columnNames.size()]);
    }

    @Override
    public boolean isEmphasized(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public boolean isGrayedOut(int rowIndex, int columnIndex) {
        Property data = getProperty(rowIndex, columnIndex);
        if (data != null) {
            return MonitoringUtils.isUnavailable(valueFor(data, columnIndex));
        }
        return true;
    }

    @Override
    public boolean isMarked(int rowIndex, int columnIndex) {
        return false;
    }

    private String valueFor(Property data, int columnIndex) {
        Statistic statistic = data.getStatistic();
        String firstValue = "";
        // Only value columns read the statistic, so statistic columns are judged on empty text.
        if (isValueColumn(columnIndex)) {
            firstValue = statistic.getValue();
        }
        return firstValue;
    }

    // stored strings are XOR-masked with a repeating five value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int x = 0; x < chars.length; x++) {
            chars[x] = (char) (chars[x] ^ (x % 5 == 0 ? 58
                    : x % 5 == 1 ? 40 : x % 5 == 2 ? 72 : x % 5 == 3 ? 113
                            : 53));
        }
        return new String(chars).intern();
    }
}
