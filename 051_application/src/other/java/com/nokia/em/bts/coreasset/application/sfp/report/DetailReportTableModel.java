/*
 * Shows one row per SfpParameter in five columns: the row label, the parsed value, its date, and
 * the attribute's second and third values. Row labels are built once from the item list. Cell
 * values are looked up through the parser's attribute for that row's parameter on each call.
 */
package com.nokia.em.bts.coreasset.application.sfp.report;

import com.nokia.em.bts.coreasset.application.sfp.SfpMessageFormatter;
import com.nokia.em.bts.coreasset.application.sfp.SfpFormatter;
import com.nokia.em.bts.coreasset.application.sfp.parser.Attribute;
import com.nokia.em.bts.coreasset.application.sfp.parser.Component;
import com.nokia.em.bts.coreasset.application.sfp.parser.ParsedValue;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model for the detailed SFP report.
 *
 */
public class DetailReportTableModel extends AbstractReportTableModel {

    /**
     * These indexes must match the order in which buildColumnNames adds its headers.
     */
    private static final int COLUMN_ROW_LABEL = 0;
    private static final int COLUMN_FIRST_FIELD = 1;
    private static final int COLUMN_DATE = 2;
    private static final int COLUMN_SECOND_FIELD = 3;
    private static final int COLUMN_THIRD_FIELD = 4;
    /**
     * Runs parallel to items: label i belongs to items.get(i).
     */
    protected String[] rowValues;
    protected SfpMessageFormatter settings;
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // strings are stored XOR-encoded
    private static String decode(String encoded) {
        // Each char is XORed with one of five masks picked by its index modulo 5; this class uses
        // its own masks.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 37;
                    break;
                default:
                    mask = 125;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Items must be set before the labels are built, because buildRowLabels reads them.
     */
    public DetailReportTableModel(Component parser, List<SfpParameter> items) {
        this.parser = parser;
        this.items = items;
        columnNames = buildColumnNames();
        rowValues = buildRowLabels();

        settings = new SfpMessageFormatter();

        fireTableStructureChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String[] buildColumnNames() {
        List<String> columns = new ArrayList<>();

        // Headers go in as STRINGS[4], [0], [3], [2], [1], so positions 0 to 4 line up with the
        // COLUMN_ constants.
        columns.add(STRINGS[4]);
        columns.add(STRINGS[0]);
        columns.add(STRINGS[3]);
        columns.add(STRINGS[2]);
        columns.add(STRINGS[1]);
        return columns.toArray(new String[columns.size()]);
    }

    private String[] buildRowLabels() {
        List<String> values = new ArrayList<>();
        for (SfpParameter field : items) {
            values.add(SfpFormatter.getLabel(field));
        }
        return values.toArray(new String[values.size()]);
    }

    @Override
    public String getColumnName(final int column) {
        return columnNames[column];
    }

    @Override
    public int getRowCount() {
        // With no parser, or no parsed data, the table shows no rows even though row labels exist.
        if (isDataEmpty(parser)) {
            return 0;
        }
        return rowValues.length;
    }

    private boolean isDataEmpty(Component p) {
        // The short-circuit order keeps getData from being called on a null parser.
        return p == null || p.getData() == null || p.getData().isEmpty();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(final int row, final int column) {

        Attribute value = getFieldAt(row);

        // Cells out of range read as an empty string; for example, column 5 of this five-column
        // table returns "".
        if (row > getRowCount() - 1 || row < 0 || column > getColumnCount() - 1 || column < 0) {
            return "";
        }

        if (parser == null) {
            return "";
        }

        // The label column needs no attribute, so it shows even when the parser has none for this
        // parameter.
        if (column == COLUMN_ROW_LABEL) {
            return rowValues[row];
        }

        if (value != null) {
            return formatCell(column, value);
        }

        return "";
    }

    private String formatCell(final int column, final Attribute sfpField) {
        final ParsedValue parsed = sfpField.getParsedValue();
        final String secondComparedValueFormatted = sfpField.getSecondValue();
        final String thirdComparedValueValueFormatted = sfpField.getThirdValue();

        // All three value columns use the attribute's format type, so the second and third values
        // appear in the same form as the first.
        if (column == COLUMN_FIRST_FIELD) {
            return settings.format(parsed.getValue(), sfpField.getFormatType());

        } else if (column == COLUMN_DATE) {
            // Empty when the parsed value has no date.
            return formatDate(parsed);
        } else if (column == COLUMN_SECOND_FIELD) {
            return settings.format(secondComparedValueFormatted, sfpField.getFormatType());
        } else if (column == COLUMN_THIRD_FIELD) {
            return settings.format(thirdComparedValueValueFormatted, sfpField.getFormatType());
        } else {
            return "";
        }
    }

}
