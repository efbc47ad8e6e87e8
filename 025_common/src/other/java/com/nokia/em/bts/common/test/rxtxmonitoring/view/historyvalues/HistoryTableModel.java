/*
 * Table model that lays two CableEntry reports side by side. Column 0 is a formatted value from
 * the longer report; columns 1 and 2 hold the primary report's record and its normalized value,
 * and columns 3 and 4 do the same for the secondary report. update replaces both reports, the
 * legend labels and the estimated BER together, then fires a data-changed event so the history
 * tables recompute labels from getLabel and getEstimatedBer. Each numeric value is divided by the
 * largest numeric value across both reports, so the two bar columns share one scale.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringResources;
import com.nokia.em.bts.common.test.rxtxmonitoring.ValueFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableEntry;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ChannelRecord;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.LabeledName;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.ParserTableModel;
import com.nokia.em.poseidon.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model for the full set of history values. 
 */
@SuppressWarnings("serial") 
public class HistoryTableModel extends ParserTableModel {
    /**
     * Column indices that match the cases in getValueAt.
     */
    public static final int FIELD_ONE = 1;
    public static final int FIELD_THREE = 3;
    public static final int FIELD_TWO = 2;
    public static final int FIELD_FOUR = 4;
    public static final int FIELD_ZERO = 0;

    protected static final int VISIBLE_COLUMNS = 8;
    
    private CableEntry primaryReport;
    private CableEntry secondaryReport;
    private AlarmType estimatedBer;
    /**
     * Formatter for column 0, fetched once when the model is built.
     */
    private ValueFormatter valueFormatter = MonitoringResources.getValueFormatter();
    private LabeledName legendLabels;

    
    public HistoryTableModel() {
        // columnNames is inherited; the structure event lets listening tables pick up the new
        // columns.
        columnNames = createColumnNames();
        
        fireTableStructureChanged();
    }

    private static final String[] columnNames2 = {
        decode("", 121, 83, 36, 126, 66),
        decode("", 121, 83, 36, 126, 66),
        decode("", 121, 83, 36, 126, 66)
    };
    
    /**
     * The resource texts are fetched on each call; columns 3 and 4 reuse the header texts of
     * columns 1 and 2, giving five columns in all.
     */
    @Override
    protected String[] createColumnNames() {
        List<String> columns = new ArrayList<String>();
        
        String textTimeStamp   = MonitoringResources.getText(columnNames2[0]);
        String textMeasurement = MonitoringResources.getText(columnNames2[1]);
        String textRelative    = MonitoringResources.getText(columnNames2[2]);
        
        columns.add(textTimeStamp);
        columns.add(textMeasurement);
        columns.add(textRelative);
        columns.add(textMeasurement);
        columns.add(textRelative);
        
        final String[] columnHeaders = columns.toArray(new String[columns.size()]);
        return columnHeaders;
    }

    @Override
    public String getColumnName(int column) {
        // Out-of-range indices give a blank name instead of an exception.
        if (column < columnNames.length && column >= 0) {
            return columnNames[column];
        }

        return "";
    }
    
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        // The row count is the longer of the two record lists, and a missing report counts as
        // zero. For example, 5 primary and 3 secondary records give 5 rows, and rows 3 and 4 then
        // get null and 0.0 in columns 3 and 4.
        int rows1 = 0;
        
        if (!isMissing(primaryReport)) {
            rows1 = primaryReport.getRecords().size();
        }
        
        int rows2 = 0;
        if (!isMissing(secondaryReport)) {
            rows2 = secondaryReport.getRecords().size();
        }

        return Math.max(rows1, rows2);
    }

    private boolean isMissing(CableEntry report) {
        return report == null || report.getRecords() == null;
    }
    
    @Override
    public Object getValueAt(int row, int column) {
        if (row >= 0 && row < getRowCount()) {
            List<ChannelRecord> records = 
                primaryReport == null ? null : primaryReport.getRecords();
                
                List<ChannelRecord> records2 = 
                    secondaryReport == null ? null : secondaryReport.getRecords();

            switch (column) {
            
                case 0:
                    return formatValue(row);
                
                case 1:
                    return getEntryAt(row, records);
                    
                case 2:
                    return getNormalizedValue(records, row);
                
                case 3:
                    return getEntryAt(row, records2);

                case 4:
                    return getNormalizedValue(records2, row);
        
                default: 
                    return null;
            }
        }
        
        return null;
    }

    /**
     * Returns null when the list is absent or shorter than row, which happens for the shorter of
     * the two reports.
     */
    private ChannelRecord getEntryAt(int row, List<ChannelRecord> records) {
        if (records != null && !records.isEmpty() && row < records.size()) {
            return records.get(row);
        }
        
        return null;
    }
        
    private String formatValue(int row) {
        // A non-zero row count guarantees that selectReport returns a report whose record list is
        // non-null and long enough for row.
        if (getRowCount() != 0) {
            CableEntry record = selectReport();
            
            if (record != null && record.getRecords().get(row) != null) {
                return valueFormatter.format(record.getRecords().get(row), record.getReference());
            }
        }

        return "";
    }

    /**
     * Prefers the report with more records when both exist; otherwise it returns whichever one is
     * non-null.
     */
    private CableEntry selectReport() {
        if (primaryReport != null && secondaryReport != null) {
            return selectLongerReport();
        } else if (primaryReport != null) {
            return primaryReport;
        } else  {
            return secondaryReport;
        }
    }

    private CableEntry selectLongerReport() {
        if (primaryReport.getRecords() != null && secondaryReport.getRecords() != null) {
            // Ties go to the primary report.
            return primaryReport.getRecords().size() >= secondaryReport.getRecords().size() ?
                    primaryReport : secondaryReport;
        } 
        
        // When exactly one list is null, the report that has a list wins; when both are null, the
        // secondary report is returned.
        if (primaryReport.getRecords() != null)
            return primaryReport;
        else
            return secondaryReport;
        
    }

    private double getNormalizedValue(List<ChannelRecord> records, int row) {
        // Rows beyond a shorter list, or a missing list, give 0.0.
        if (records == null || row >= records.size()) {
            return 0.0;
        }

        String value = records.get(row).getValue();
        if (NumberUtil.isNumber(value)) {
            // For example, primary values 2 and 8 with secondary value 4 give a scale of 8, so 4
            // becomes 0.5; if every value is 0 the division is 0/0 and yields NaN.
            return Double.parseDouble(value) / getMaxScale();
        }

        // Non-numeric values give 0.0, which draws a bar of length 0.
        return 0.0;
    }

    /**
     * Recomputed on every call, so each bar cell rescans both reports.
     */
    private double getMaxScale() {

        double valueY = 0, valueX = 0;
        
        if (primaryReport != null && primaryReport.getRecords() != null) {            
            valueX = maxValueOf(primaryReport.getRecords());
        }
        
        if (secondaryReport != null && secondaryReport.getRecords() != null) {
            valueY = maxValueOf(secondaryReport.getRecords());
        }
        
        return Math.max(valueX, valueY);
    }
    
    private double maxValueOf(List<ChannelRecord> records) {
        // Starting at 0 means negative or non-numeric values never raise the maximum, and an empty
        // list yields 0.
        double valueC = 0;
        
        for (ChannelRecord record: records) {
            String c = record.getValue();
            double value = NumberUtil.isNumber(c)? Double.parseDouble(c): 0;
            valueC = Math.max(value, valueC);
        }
        
        return valueC;
    }

    /**
     * Column 1 gets the legend's label and column 3 its suffix; any other column, or no legend,
     * gives a blank string.
     */
    public String getLabel(int col) {
        if (legendLabels != null) {
            switch (col) {
                case HistoryTableModel.FIELD_ONE:
                    return legendLabels.getLabel();
                case HistoryTableModel.FIELD_THREE:
                    return legendLabels.getSuffix();
                default:
                    return "";
            }
        } else {
            return ""; 
        }
    }
    
    public void update(CableEntry primary, CableEntry secondary, LabeledName labels, AlarmType estimatedBer) {
        this.primaryReport = primary;
        this.secondaryReport = secondary;
        this.estimatedBer = estimatedBer;                
        this.legendLabels = labels; 
        // Listening history tables then rerun refreshColumnValues, which reads the new labels and
        // BER.
        fireTableDataChanged();
    }

    public AlarmType getEstimatedBer() {
        return estimatedBer;
    }

    /**
     * Restores a string that is stored XOR-encoded with a repeating key.
     */
    private static String decode(String encoded, int... key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }
}
