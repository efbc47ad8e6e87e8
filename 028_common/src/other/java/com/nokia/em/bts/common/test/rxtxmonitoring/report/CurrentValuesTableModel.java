/*
 * Table model with one row per visible attribute kind of an endpoint; its column headers come from
 * five text constants rebuilt when the class loads. The constructor stores the endpoint and the
 * attribute list, builds the headers and row labels once, then signals a structure change.
 * getValueAt returns the row label in column 0; for other columns it returns text taken from the
 * row's Attribute through getCellText and the PairFormatter. An out-of-range index, a null
 * endpoint or a missing attribute yields an empty string, and rows appear only while the endpoint
 * has entries.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.PairFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Attribute;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AttributeKind;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Endpoint;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.LabelValue;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.BaseTableModel;

import java.util.ArrayList;
import java.util.List;

public class CurrentValuesTableModel extends BaseTableModel {
    /**
     * These indexes address columnLabels in createColumnNames, and getCellText also compares them
     * with the displayed column index to choose its text.
     */
    private static final int INDEX_NAME = 0, INDEX_AVERAGE = 1, INDEX_UNIT = 2, INDEX_MINIMUM = 3, INDEX_MAXIMUM = 4;

    protected String[] rowLabels;
    protected PairFormatter formatter;

    private static final String[] columnLabels;

    static {
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each label is rebuilt by XOR-ing every character with one of five keys, picked by
        // position modulo 5, and the result is interned.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 106;
                        break;
                    case 3:
                        key = 124;
                        break;
                    default:
                        key = 46;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        columnLabels = decoded;
    }

    public CurrentValuesTableModel(Endpoint endpoint, List<AttributeKind> visibleAttributes) {
        this.endpoint = endpoint;
        attributes = visibleAttributes;

        // Headers and row labels must exist before fireTableStructureChanged, since a listener
        // reacting to it may query column names and cell values.
        columnNames = createColumnNames();
        rowLabels = createRowLabels();
        formatter = new PairFormatter();
        fireTableStructureChanged();
    }

    @Override
    protected String[] createColumnNames() {

        List<String> labels = new ArrayList<>();

        // Headers are added in the order minimum, average, maximum, name, unit. getValueAt and
        // getCellText compare the displayed column index with the INDEX constants, not with this
        // order.
        labels.add(MonitoringUtils.formatText(columnLabels[INDEX_MINIMUM]));
        labels.add(MonitoringUtils.formatText(columnLabels[INDEX_AVERAGE]));
        labels.add(MonitoringUtils.formatText(columnLabels[INDEX_MAXIMUM]));
        labels.add(MonitoringUtils.formatText(columnLabels[INDEX_NAME]));
        labels.add(MonitoringUtils.formatText(columnLabels[INDEX_UNIT]));

        return labels.toArray(new String[labels.size()]);
    }

    private String[] createRowLabels() {
        // When ReportOptions.flag is non-zero, only the first attribute gets a label, which limits
        // getRowCount to at most one row.
        int flag = ReportOptions.flag;

        List<String> labels = new ArrayList<>();
        for (AttributeKind kind : attributes) {
            labels.add(MonitoringUtils.formatAttribute(kind));
            if (flag != 0) {
                break;
            }
        }

        return labels.toArray(new String[labels.size()]);
    }

    private boolean isDataEmpty(Endpoint endpoint) {
        // A null endpoint, a null entry list and an empty entry list are all treated as no data.
        return endpoint == null || endpoint.getEntries() == null || endpoint.getEntries().isEmpty();
    }

    private String getCellText(int columnIndex, Attribute attribute) {

        // Every value column comes from the minimum statistic or from minText and maxText. Column
        // 1 joins the minimum's value with the description, column 2 passes the same LabelValue to
        // formatValue, and columns 3 and 4 use minText and maxText. getValueAt handles column 0
        // itself, so any index not listed here gives an empty string.
        LabelValue value = attribute.getMinimum();
        String minText = attribute.getMinText();
        String maxText = attribute.getMaxText();

        if (columnIndex == INDEX_AVERAGE) {
            return formatter.joinWithPrefix(value.getValue(), attribute.getDescription());
        } else if (columnIndex == INDEX_UNIT) {
            return formatValue(value);
        } else if (columnIndex == INDEX_MINIMUM) {
            return formatter.joinWithPrefix(minText, attribute.getDescription());
        } else if (columnIndex == INDEX_MAXIMUM) {
            return formatter.joinWithPrefix(maxText, attribute.getDescription());
        }

        return "";
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        // With no data the table reports zero rows, although rowLabels still holds a label for
        // each visible attribute.
        if (!isDataEmpty(endpoint)) {
            return rowLabels.length;
        }
        return 0;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        Attribute attribute = getAttribute(rowIndex);

        // The checks run in order: row range, column range, null endpoint, then the name column.
        // The row check goes through getRowCount, so it rejects every row when there is no data.
        // For example, row 2 of a three-row table in column 3 returns minText joined with the
        // description.
        if (rowIndex > getRowCount() - 1 || rowIndex < 0) {
            return "";
        } else if (columnIndex > getColumnCount() - 1 || columnIndex < 0) {
            return "";
        } else if (endpoint == null) {
            return "";
        } else if (columnIndex == 0) {
            return rowLabels[rowIndex];
        } else if (attribute != null) {
            return getCellText(columnIndex, attribute);
        }

        return "";
    }
}
