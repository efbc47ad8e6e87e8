package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.DateUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.LabelUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.SampleCollector;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Connector;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.ChannelItem;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.ValueTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for the history value table.
 *
 */
public class HistoryValuesTableModel extends ValueTableModel {

    /** column Index 0. */
    public static final int COLUMN_NAME = 0;

    /** column Index 1. */
    public static final int COLUMN_VALUE_1 = 1;

    /** column Index 2. */
    public static final int COLUMN_TIME_1 = 2;

    /** column Index 3. */
    public static final int COLUMN_VALUE_2 = 3;

    /** column Index 4. */
    public static final int COLUMN_TIME_2 = 4;

    /** Row Labels. */
    private String[] rowLabels;

    /** primary parser record. */
    private Connector primaryRecord;

    /** secondary parser record. */
    private Connector secondaryRecord;

    /** sample collector for value formatting. */
    private SampleCollector valueFormatter;

    /** Unit labels for the value columns. */
    private ChannelItem unitLabels;

    /**
     * Constructor of HistoryValuesTableModel.
     *
     */
    public HistoryValuesTableModel() {
        columnNames = buildColumnNames();
        rowLabels = buildRowLabels();
        valueFormatter = LabelUtil.getSampleCollector();
        fireTableStructureChanged();
    }

    /**
     * Build table column names.
     *
     * @return column names
     */
    @Override
    protected String[] buildColumnNames() {
        final List<String> columnNames = new ArrayList<String>();
        final String measurementColumn = LabelUtil.getText(LOOKUP_STRINGS[0]);
        final String timeColumn = ComponentText.formatSingle(LOOKUP_STRINGS[1], DateUtils.formatCurrentOffset());

        columnNames.add("");
        columnNames.add(measurementColumn);
        columnNames.add(timeColumn);
        columnNames.add(measurementColumn);
        columnNames.add(timeColumn);

        return columnNames.toArray(new String[columnNames.size()]);
    }

    /**
     * Build table row labels.
     *
     * @return row names
     */
    private String[] buildRowLabels() {
        final List<String> rowNames = new ArrayList<String>();

        rowNames.add(LabelUtil.getText(LOOKUP_STRINGS[4]));
        rowNames.add(LabelUtil.getText(LOOKUP_STRINGS[3]));
        rowNames.add(LabelUtil.getText(LOOKUP_STRINGS[2]));

        return rowNames.toArray(new String[rowNames.size()]);
    }

    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     *
     * @param row
     *            row index
     * @param col
     *            column index
     *
     * @return true if editable
     */
    @Override
    public boolean isCellEditable(final int row, final int col) {
        return false;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     *
     * @param column
     *            column index
     * @return name
     */
    @Override
    public String getColumnName(final int column) {
        String columnName = "";

        if (column < columnNames.length && column >= 0) {
            columnName = columnNames[column];
        }

        return columnName;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     *
     * @return amount of columns
     */
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     *
     * @return amount of rows
     */
    @Override
    public int getRowCount() {
        return (primaryRecord == null && secondaryRecord == null) ? 0 : rowLabels.length;
    }

    /**
     * Get the unit string for the column.
     *
     * @param col
     *            column index
     * @return unit string for the column
     */
    public String getUnitLabel(final int col) {
        String result = "";

        if (unitLabels != null) {
            switch (col) {
            case COLUMN_VALUE_1:
                result = unitLabels.getFirstUnit();
                break;
            case COLUMN_VALUE_2:
                result = unitLabels.getSecondUnit();
                break;
            default:
                // no unit for other columns
            }
        }

        return result;
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     *
     * @param row
     *            row index
     * @param col
     *            column index
     *
     * @return value of slected cell
     */
    @Override
    public Object getValueAt(final int row, final int col) {
        String value = "";

        if (row < getRowCount() && row >= 0 && col < getColumnCount() && col >= 0) {
            final Measurement measurement = selectRecord(row, col);

            if (col == COLUMN_NAME) {
                value = rowLabels[row];
            } else if (measurement != null) {
                if (col == COLUMN_VALUE_1 || col == COLUMN_VALUE_2) {
                    value = valueFormatter.format(measurement.getValue(), getRecordUnit());
                } else if (col == COLUMN_TIME_1 || col == COLUMN_TIME_2) {
                    value = (measurement.getTime() != null) ? timeFormat.format(measurement.getTime()) : "";
                }
            }
        }

        return value;
    }

    /**
     * Select record for slected row.
     *
     * @param row
     *            row index
     * @param col
     *            column index
     *
     * @return {@link Measurement} record of selected row
     */
    private Measurement selectRecord(final int row, final int col) {
        // Column Index 0 is just Name, so decrease previous indexes by 1.
        final Connector record = (col - 1 <= COLUMN_VALUE_1) ? this.primaryRecord : this.secondaryRecord;

        Measurement selectedRow = null;

        if (record != null) {
            switch (row) {
            case 0:
                selectedRow = record.getFirstMeasurement();
                break;
            case 1:
                selectedRow = record.getSecondMeasurement();
                break;
            case 2:
                selectedRow = record.getThirdMeasurement();
                break;
            default:
                // no record for other rows
            }
        }

        return selectedRow;
    }

    /**
     * Get records unit string.
     *
     * @return unit string
     */
    private String getRecordUnit() {
        String unit = null;

        if (primaryRecord != null) {
            unit = primaryRecord.getUnit();
        } else {
            unit = secondaryRecord.getUnit();
        }

        return unit;
    }

    /**
     * Set source records.
     *
     * @param primaryRecord
     *            primary {@link Connector} record
     * @param secondaryRecord
     *            secondary {@link Connector} record
     * @param unitLabels
     *            unit label objects
     */
    public void setSources(final Connector primaryRecord, final Connector secondaryRecord,
            final ChannelItem unitLabels) {
        this.primaryRecord = primaryRecord;
        this.secondaryRecord = secondaryRecord;
        this.unitLabels = unitLabels;
        fireTableDataChanged();
    }

    /** Lookup texts. */
    private static final String[] LOOKUP_STRINGS = { decode(""), decode(""), decode(""), decode(""),
            decode("") };

    /**
     * Deciphers an obfuscated lookup text.
     *
     * @param text
     *            ciphered text
     * @return deciphered text
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
            case 0:
                key = 39;
                break;
            case 1:
                key = 93;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 13;
                break;
            default:
                key = 85;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
