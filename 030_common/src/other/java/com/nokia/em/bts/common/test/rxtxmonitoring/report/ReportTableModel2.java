/*
 * Presents report data as a three-column table: each row stands for one Aggregate from the given
 * list, the first column shows a label built for that row, and the other two columns come from the
 * Measurement that the Entity holds for that Aggregate. The constructor builds the column headers
 * and row labels once, so the row count is fixed from then on. getValueAt resolves a cell by
 * looking up the row's Measurement, then takes its peak Reading's value for the name column or its
 * formatted time for the value column. An Entity with no measurements gives a table with no rows.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Reading;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValuesTableModel;

import java.util.ArrayList;
import java.util.List;

public class ReportTableModel2 extends CurrentValuesTableModel {
    private com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entity reportData;
    private List<com.nokia.em.bts.common.test.rxtxmonitoring.parser.Aggregate> rows;
    /**
     * Row labels, one per Aggregate in list order; while data is present, its length is the row
     * count.
     */
    private String[] firstColumn;
    private final static int COLUMN_ROW = 0;
    private final static int COLUMN_NAME = 1;
    private final static int COLUMN_VALUE = 2;
    private final static String EMPTY = "";
    private final static String BLANK = "";

    public ReportTableModel2(com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entity data, List<com.nokia.em.bts.common.test.rxtxmonitoring.parser.Aggregate> rows) {
        this.reportData = data;
        this.rows = rows;
        // Both arrays are built here, after the fields they read have been set; columnNames is
        // inherited from CurrentValuesTableModel.
        columnNames = buildColumnNames();
        firstColumn = buildRowLabels();
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    private String[] buildRowLabels() {
        // When ReportFlags.counter is non-zero the loop stops after the first Aggregate, so a
        // three-row list yields one label and getRowCount reports one row; with a zero counter it
        // yields three labels.
        int counter = ReportFlags.counter;
        List<String> labels = new ArrayList<String>();
        for (com.nokia.em.bts.common.test.rxtxmonitoring.parser.Aggregate row : rows) {
            labels.add(com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils.iconForLevel(row));
            if (counter != 0) {
                break;
            }
        }
        return labels.toArray(new String[labels.size()]);
    }

    @Override
    public int getRowCount() {
        // Rows exist only when the Entity has measurements, so a non-empty row list with a null or
        // empty measurement list still shows zero rows.
        if (!isDataEmpty(reportData)) {
            return firstColumn.length;
        } else {
            return 0;
        }
    }

    private boolean isDataEmpty(com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entity reportData2) {
        return reportData2 == null || reportData2.getMeasurements() == null
                || reportData2.getMeasurements().isEmpty();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int row, int col) {
        com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement measurement = getCell(row, col);

        if (row > getRowCount() - 1 || row < 0 || col > getColumnCount() - 1 || col < 0) {
            return EMPTY;
        } else if (reportData == null) {
            return EMPTY;
        }

        // Column 0 is answered from the prebuilt labels without using the measurement; the other
        // columns need a Measurement for this row, and without one the cell is empty.
        if (col == COLUMN_ROW) {
            return firstColumn[row];
        } else if (measurement != null) {
            return formatCell(col, measurement);
        } else {
            return EMPTY;
        }
    }

    private String formatCell(int col, Measurement measurement) {
        String value;
        // The peak reading supplies both the text for the name column and the time for the value
        // column.
        Reading r = measurement.getPeakReading();
        if (col == COLUMN_NAME) {
            value = r.getValue();
            if ("".equals(value))
                value = "";
            else if ("".equals(value))
                value = "";
            else if (value.endsWith("")) {
                String paramValue = value.substring(0, value.lastIndexOf(""));
                value = paramValue + " " + BLANK + BLANK;
            }
        } else if (col == COLUMN_VALUE) {
            String date = formatTimestamp(measurement, r);
            value = date;
        } else {
            value = EMPTY;
        }
        return value;
    }

    private String formatTimestamp(Measurement measurement, Reading r) {
        String date = BLANK;
        // A reading with no time gives an empty cell rather than a formatted date; dateFormat is
        // inherited.
        if (r.getTime() != null)
            date = dateFormat.format(r.getTime());
        return date;
    }

    /**
     * Maps a table row to its Aggregate and asks the Entity for that Aggregate's Measurement,
     * which may be null; row must be a valid index into rows, and reportData must be non-null.
     */
    protected Measurement getCell(int row, int col) {
        com.nokia.em.bts.common.test.rxtxmonitoring.parser.Aggregate rawRow = getRow(row);
        return reportData.getMeasurement(rawRow);
    }

    private com.nokia.em.bts.common.test.rxtxmonitoring.parser.Aggregate getRow(int row) {
        return rows.get(row);
    }

    @Override
    protected String[] buildColumnNames() {
        // Three headers, one per COLUMN_ constant in order, so getColumnCount returns three.
        List<String> ret = new ArrayList<String>();
        ret.add(com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils.translate(""));
        ret.add(com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils.translate(""));
        ret.add(com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils.translate(""));
        return ret.toArray(new String[ret.size()]);

    }
}
