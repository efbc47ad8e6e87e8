/*
 * Shows the first, last and average readings of two measurements side by side in a read-only
 * table. Column 0 holds the row labels, columns 1 and 2 hold the value and time from the primary
 * report, and columns 3 and 4 hold the same for the secondary report. findRecord chooses the
 * report and the reading for each cell. getValueAt formats that reading. setReports swaps both
 * reports and fires a data-change event, which moves the row count between 0 and 3.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.core.ServerTime;
import com.nokia.em.bts.common.test.rxtxmonitoring.LabelFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Reading;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.Label;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValuesTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * history values table model.
 * 
 */
public class HistoryValuesTableModel extends CurrentValuesTableModel
{
    public static final int ROW_INDEX_0 = 0;

    public static final int ROW_INDEX_1 = 1;

    public static final int ROW_INDEX_2 = 2;

    public static final int ROW_INDEX_3 = 3;

    public static final int ROW_INDEX_4 = 4;
    
    /**
     * Five lookup keys, indexed by the ROW_INDEX constants, used for the header and row-label
     * texts.
     */
    private static final String[] lookupStrings;
    static
    {
        // lookup keys are stored XOR-masked
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int key;
                // Each character is XORed with one of five keys chosen by its position modulo 5,
                // so position 7 uses the case 2 key.
                switch (pos % 5)
                {
                    case 0:
                        key = 116;
                        break;
                    case 1:
                        key = 7;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 80;
                        break;
                    default:
                        key = 91;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }

    /**
     * Columns 3 and 4 give column - 1 > 1 and read the secondary report; columns 0 to 2 read the
     * primary one. Rows 0, 1 and 2 map to the first, last and average reading, and any other row
     * or a missing report yields null.
     */
    private Reading findRecord(int row, int column)
    {
        Measurement source =
            column - 1 > ROW_INDEX_1 ? secondaryReport : primaryReport;
        if (source == null)
        {
            return null;
        }

        switch (row)
        {
            case ROW_INDEX_0:
                return source.getFirstReading();
            case ROW_INDEX_1:
                return source.getLastReading();
            case ROW_INDEX_2:
                return source.getAverageReading();
            default:
                return null;
        }
    }

    /**
     * Reached only from getValueAt after getRowCount is non-zero, so at least one report is set;
     * the primary description takes precedence.
     */
    private String getReportId()
    {
        return primaryReport != null ? primaryReport.getDescription()
            : secondaryReport.getDescription();
    }

    private Measurement primaryReport;

    private Measurement secondaryReport;

    private LabelFormatter config;

    private Label labelSource;

    public HistoryValuesTableModel()
    {
        super();
        // The headers include the server time offset as formatted at construction, and are not
        // rebuilt later.
        label = createColumnHeaders();
        rowLabels = buildRowLabels();
        config = ReportUtils.getLabelFormatter();
        fireTableStructureChanged();
    }

    @Override
    protected String[] createColumnHeaders()
    {
        List<String> list = new ArrayList<String>();
        // The same two header texts fill columns 1 and 3, and columns 2 and 4, so both reports get
        // identical headers after the blank label column.
        String first =
            ReportUtils.translate(lookupStrings[ROW_INDEX_1]);
        String signalName =
            StringUtils.formatI18nSingle(
                lookupStrings[ROW_INDEX_0], ServerTime.formatCurrentOffset());
        list.add("");
        list.add(first);
        list.add(signalName);
        list.add(first);
        list.add(signalName);
        return (String[])list.toArray(new String[list.size()]);
    }

    private String[] rowLabels;

    /**
     * The three labels are in the order of findRecord's rows 0, 1 and 2.
     */
    private String[] buildRowLabels()
    {
        List<String> list = new ArrayList<String>();
        list.add(ReportUtils.translate(lookupStrings[ROW_INDEX_3]));
        list.add(ReportUtils.translate(lookupStrings[ROW_INDEX_2]));
        list.add(ReportUtils.translate(lookupStrings[ROW_INDEX_4]));
        return (String[])list.toArray(new String[list.size()]);
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return ( (columnIndex < label.length) && (columnIndex >= 0) ) ? label[columnIndex]
            : "";
    }

    @Override
    public int getColumnCount()
    {
        return label.length;
    }

    @Override
    public int getRowCount()
    {
        // With no report set, the table is empty; otherwise it always has one row per label
        // (three).
        return (primaryReport == null) && (secondaryReport == null) ? 0
            : rowLabels.length;
    }

    /**
     * Only rows 1 and 3 have a detail label (the label's key and suffix); every other row, or a
     * missing label source, gives an empty string.
     */
    public String getDetailLabel(int row)
    {
        if (labelSource != null)
        {
            switch (row)
            {
                case 1:
                    return labelSource.getKey();
                case 3:
                    return labelSource.getSuffix();
                default:
                    return "";
            }
        }
        return "";
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Out-of-range cells return an empty string instead of throwing, because findRecord and
        // rowLabels would otherwise be indexed blindly.
        if ( (rowIndex >= getRowCount()) || (rowIndex < 0)
            || (columnIndex >= getColumnCount()) || (columnIndex < 0) )
        {
            return "";
        }

        Reading r = findRecord(rowIndex, columnIndex);

        if (columnIndex == 0)
        {
            return this.rowLabels[rowIndex];
        }
        else if (r != null)
        {
            switch (columnIndex)
            {
                case 1:
                case 3:
                    return config.appendValue(r.getValue(), getReportId());
                    // Time
                case 2:
                // Example: row 2, column 4 gives the time of the secondary report's average
                // reading, or an empty string if that reading has no time.
                case 4:
                    return r.getTime() != null ? timeFormat.format(r.getTime()) : "";
            }
        }
        return "";
    }

    /**
     * Any argument may be null. Passing null for both reports empties the table.
     */
    public void setReports(Measurement primaryReport,
        Measurement secondaryReport,
        Label labelSource)
    {
        this.primaryReport = primaryReport;
        this.secondaryReport = secondaryReport;
        this.labelSource = labelSource;
        fireTableDataChanged();
    }
}
