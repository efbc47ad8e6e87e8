package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.Formatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableEntry;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DataSet;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.ParserTableModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("PMD.BrokenNullCheck")
public class ReportTableModel extends ParserTableModel {

    private String[] rowLabels;
    private static final String[] headers;
    private static final int COLUMN_ROW_LABEL = 0;
    private static final int COLUMN_TEMPERATURE = 1;
    private static final int COLUMN_DETAIL = 2;

    /**
     * Creates a new initialized table model. If parser is <code>null</code>, the model does not
     * return any values (empty table).
     * @param parser Data set
     * @param rows Rows of the table
     * */
    public ReportTableModel(DataSet parser, List<AlarmType> rows) {
        super();
        this.converter = parser;
        this.parsedRows = rows;

        this.columnNames = createColumnNames();
        this.rowLabels = buildRowLabels();
    }

    private String[] buildRowLabels() {

        List<String> list = new ArrayList<String> ();

        for (AlarmType alarmType : parsedRows) {

            list.add(Formatter.formatAlarmType(alarmType));

            if (ReportConfig.breakAfterFirst) {
                break;
            }
        }

        return list.toArray(new String[list.size()]);
    }

    /** Returns the column name.
     * @param col Column index.
     * @return Column name.
     * */
    public String getColumnName(final int col) {
        return columnNames[col];
    }

    /**
     * @return Number of rows.
     **/
    @SuppressWarnings("PMD.ShortMethodName")
    public int getRowCount() {
        // Check data availability
        if (hasNoData(converter)) {
            return 0;
        } else {
            return rowLabels.length;
        }
    }

    private boolean hasNoData(final DataSet parser) {
        return (parser == null) || (parser.getRows() == null) || parser.getRows().isEmpty();
    }

    /**
     * @return Number of columns.
     **/
    @SuppressWarnings({ "PMD.ShortMethodName", "PMD.AvoidUsingShortType" })
    public int getColumnCount() {
        return columnNames.length;
    }

    public Object getValueAt(final int rowIndex, final int columnIndex) {

        AlarmType alarmType = getRow(rowIndex);
        CableEntry cable = getParsedRow(rowIndex);

        // Check index overflow
        if ((rowIndex > getRowCount() - 1) || (rowIndex < 0) || (columnIndex > getColumnCount() - 1) || (columnIndex < 0)) {
            return "";
        }

        // Check data availability
        if (converter == null) {
            return "";
        }

        // First column holds the row label
        if (columnIndex == COLUMN_ROW_LABEL) {
            return rowLabels[rowIndex];
        }

        // Other columns are taken from the row's measurement
        if (cable != null) {
            return formatCell(columnIndex, cable, alarmType);
        }

        return "";
    }

    private String formatCell(int columnIndex, CableEntry cable, AlarmType alarmType) {
        Measurement measurement = cable.getMeasurement();

        if (columnIndex == COLUMN_TEMPERATURE) {
            return Formatter.formatValue(alarmType.isTemperature(), measurement.getValue());
        } else if (columnIndex == COLUMN_DETAIL) {
            return formatDetail(measurement);
        } else {
            return "";
        }
    }


    /** Adds the column names into a String array.
     * @return a String array containing column names
     * */
    protected String[] createColumnNames() {
        List<String> list = new ArrayList<String>();

        list.add(Formatter.formatHeader(headers[2]));

        list.add(Formatter.formatHeader(headers[1]));

        list.add(Formatter.formatHeader(headers[0]));

        return list.toArray(new String[list.size()]);
    }

    static {
        headers = new String[] { "", "", "" };
    }
}
