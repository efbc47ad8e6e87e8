/*
 * Builds a three-column table model for one endpoint's current values, with one row per attribute
 * kind. Column 0 holds the formatted attribute-kind name, column 1 the normalized label and column
 * 2 the formatted value. The row names are built once in the constructor. getRowCount reports zero
 * whenever the endpoint has no data, and getValueAt falls back to an empty string for any cell it
 * cannot fill.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Attribute;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AttributeKind;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Endpoint;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.LabelValue;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.BaseTableModel;

import java.util.ArrayList;
import java.util.List;

public class CurrentValuesTableModel2 extends BaseTableModel {

    /**
     * Row names are built once at construction from attributeKinds, so a later change to that list
     * is not reflected in column 0 or in the row count.
     */
    private String[] firstColumnValues;
    private static final int FIRST_COLUMN = 0;
    private static final int SECOND_COLUMN = 1;
    private static final int THIRD_COLUMN = 2;
    /**
     * The titles are decoded once, when the class loads; createColumnNames reorders them when it
     * builds the header.
     */
    private static final String[] columnTitles = { decode(""), decode(""), decode("") };

    public CurrentValuesTableModel2(Endpoint endpoint, List<AttributeKind> attributes) {
        this.endpoint = endpoint;
        attributeKinds = attributes;
        columnNames = createColumnNames();
        // This must run after attributeKinds is assigned, because buildRowNames iterates over that
        // list.
        firstColumnValues = this.buildRowNames();
    }

    /**
     * Decodes a string stored XOR-encoded with a five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with a key that cycles through five values by index mod 5. The result
        // is interned, so equal decoded strings share one instance.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    private String[] buildRowNames() {
        // The mode is read once, so the whole loop sees one value. With mode 0 and three attribute
        // kinds the result holds three names; any other mode gives at most one.
        int mode = ReportFlags.mode;
        List<String> values = new ArrayList<String>();
        for (AttributeKind attributeKind : attributeKinds) {
            values.add(MonitoringUtils.formatAttribute(attributeKind));
            // a non-zero mode keeps only the first row
            if (mode != 0) {
                break;
            }
        }
        return values.toArray(new String[values.size()]);
    }
              
    @Override
    public int getRowCount() {
            // When the endpoint is null, or its data is null or empty, the table shows no rows,
            // even though firstColumnValues is still built.
            if (!isDataMissing(endpoint)) {
                return firstColumnValues.length;
            } else {
                return 0;
            }
    }
    
    private boolean isDataMissing(Endpoint endpoint) {
            return ((endpoint == null) || (endpoint.getData() == null) || endpoint.getData().isEmpty());
    }
    
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int row, int column) {
        AttributeKind attributeKind = getAttributeKind(row);
        Attribute attribute = getAttribute(row);
        // A row or column outside the current size returns an empty string. With no data,
        // getRowCount is 0, so every row takes this path.
        if ((row <= getRowCount() - 1) && (row >= 0) && (column <= getColumnCount() - 1) && (column >= 0)) {
            if(endpoint != null) {
                if (column == FIRST_COLUMN) {
                    // Column 0 needs only the row name, so it is filled even when the row's
                    // attribute is null.
                    return firstColumnValues[row];
                } else if (attribute != null) {
                    return formatCell(column, attribute, attributeKind);
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    private String formatCell(int column, Attribute attribute, AttributeKind attributeKind) {
        LabelValue labelValue = attribute.getLabelValue();
        String formattedValue = "";
        // Any column other than 1 or 2 keeps the empty default. The attribute kind's temperature
        // flag steers the label normalization.
        if (column == SECOND_COLUMN) {
            formattedValue = MonitoringUtils.normalizeLabel(attributeKind.isTemperature(), labelValue.getLabel());
        } else if (column == THIRD_COLUMN) {
            formattedValue = formatValue(labelValue);
        }
        return formattedValue;
    }
     
     @Override
     protected String[] createColumnNames() {
        List<String> values = new ArrayList<String>();
        // The header order is title 1, then title 0, then title 2. Displayed header 0 therefore
        // comes from columnTitles[SECOND_COLUMN], while getValueAt fills column 0 with row names.
        values.add(MonitoringUtils.formatText(columnTitles[SECOND_COLUMN]));
        values.add(MonitoringUtils.formatText(columnTitles[FIRST_COLUMN]));
        values.add(MonitoringUtils.formatText(columnTitles[THIRD_COLUMN]));
        return values.toArray(new String[values.size()]);
    }
   
}
