/*
 * Shows one row per SfpParameter in three columns: the row label, the parsed value formatted by
 * whether the parameter is a temperature, and the value's date. Labels are built once from the
 * item list. Cells look up the parser's attribute for the row's parameter on each call. The table
 * has rows only while the parser holds non-empty data.
 */
package com.nokia.em.bts.coreasset.application.sfp.report;

import com.nokia.em.bts.coreasset.application.sfp.SfpFormatter;
import com.nokia.em.bts.coreasset.application.sfp.parser.Attribute;
import com.nokia.em.bts.coreasset.application.sfp.parser.Component;
import com.nokia.em.bts.coreasset.application.sfp.parser.ParsedValue;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpParameter;

import java.util.ArrayList;
import java.util.List;

public class TemperatureReportTableModel extends AbstractReportTableModel {

    /**
     * These indexes must match the header order set in buildColumnNames.
     */
    private static final int COLUMN_ROW_LABEL = 0;
    private static final int COLUMN_TEMPERATURE = 1;
    private static final int COLUMN_DATE = 2;

    /**
     * Runs parallel to items: label i belongs to items.get(i).
     */
    private String[] rowLabels;
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode("")
    };

    // strings are stored XOR-encoded
    private static String decode(String encoded) {
        // Each char is XORed with one of five masks chosen by its index modulo 5; XOR undoes
        // itself, so the same routine both encodes and decodes.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 109;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 57;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public TemperatureReportTableModel(Component parser, List<SfpParameter> items) {
        this.parser = parser;
        this.items = items;

        // Both arrays are built here only once, so a later change to the item list does not reach
        // the row labels or the row count.
        columnNames = buildColumnNames();
        rowLabels = buildRowLabels();
    }

    @Override
    public String getColumnName(final int column) {
        return columnNames[column];
    }

    private String[] buildRowLabels() {
        List<String> values = new ArrayList<>();
        for (SfpParameter field : items) {
            values.add(SfpFormatter.getLabel(field));
        }
        return values.toArray(new String[values.size()]);
    }

    @Override
    public int getRowCount() {
        if (isDataEmpty(parser)) {
            return 0;
        }
        return rowLabels.length;
    }

    private boolean isDataEmpty(Component p) {
        return p == null || p.getData() == null || p.getData().isEmpty();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(final int row, final int column) {
        // The parameter and the attribute are both looked up by row; the parameter supplies the
        // temperature flag used for formatting.
        SfpParameter sfpParameter = getItemAt(row);
        Attribute value = getFieldAt(row);

        // Cells out of range read as an empty string, as does any value column whose attribute is
        // missing.
        if (row > getRowCount() - 1 || row < 0 || column > getColumnCount() - 1 || column < 0) {
            return "";
        }

        if (parser == null) {
            return "";
        }

        if (column == COLUMN_ROW_LABEL) {
            return rowLabels[row];
        }

        if (value != null) {
            return formatCell(column, value, sfpParameter);
        }

        return "";
    }

    private String formatCell(final int column, final Attribute sfpField, SfpParameter sfpParameter) {
        final ParsedValue parsed = sfpField.getParsedValue();

        if (column == COLUMN_TEMPERATURE) {
            // The temperature flag comes from the parameter itself, not from the attribute.
            return SfpFormatter.formatValue(sfpParameter.isTemperature(), parsed.getValue());
        } else if (column == COLUMN_DATE) {
            // Empty when the parsed value has no date.
            return formatDate(parsed);
        } else {
            return "";
        }
    }

    @Override
    protected String[] buildColumnNames() {
        List<String> columns = new ArrayList<>();

        // Headers go in as STRINGS[1], STRINGS[0], STRINGS[2], so positions 0 to 2 line up with
        // the COLUMN_ constants.
        columns.add(STRINGS[1]);
        columns.add(STRINGS[0]);
        columns.add(STRINGS[2]);
        return columns.toArray(new String[columns.size()]);
    }
}
