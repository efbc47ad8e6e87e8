/*
 * Table model with one row per report entry: a name column plus four value columns taken from the
 * source entity's measurement for that entry. Row names and column headers are computed once in
 * the constructor. Each cell is built on demand by looking up the measurement and formatting its
 * peak value, peak time, minimum or maximum. A missing or empty source gives zero rows.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.LabelFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Aggregate;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entity;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Reading;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValuesTableModel;

import java.util.ArrayList;
import java.util.List;

public class ReportTableModel extends CurrentValuesTableModel
{
    /**
     * Header texts decoded at class initialization and passed through translation when the column
     * names are built.
     */
    private static final String[] columnTitles = { decode(""),
        decode(""), decode(""),
        decode(""), decode("") };

    /**
     * Cell column indices used by formatValue and getValueAt; COLUMN_NAME holds the row name
     * instead of a measurement value.
     */
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_FIRST = 1;
    private static final int COLUMN_SECOND = 2;
    private static final int COLUMN_THIRD = 3;
    private static final int COLUMN_FOURTH = 4;

    protected String[] rowNames;

    private Entity source;
    protected List<Aggregate> entries;
    protected LabelFormatter dataHelper;

    /**
     * Column names, row names and the formatter are set up before fireTableStructureChanged, so
     * listeners see a complete model.
     */
    public ReportTableModel(Entity source, List<Aggregate> entries)
    {
        this.source = source;
        this.entries = entries;

        columnNames = getColumnNames();
        rowNames = getRowNames();

        dataHelper = new LabelFormatter();

        fireTableStructureChanged();
    }

    @Override
    protected String[] getColumnNames()
    {
        List<String> names = new ArrayList<String>();
        names.add(ReportUtils.translate(columnTitles[COLUMN_THIRD]));
        names.add(ReportUtils.translate(columnTitles[COLUMN_FIRST]));
        names.add(ReportUtils.translate(columnTitles[COLUMN_NAME]));
        names.add(ReportUtils.translate(columnTitles[COLUMN_SECOND]));
        names.add(ReportUtils.translate(columnTitles[COLUMN_FOURTH]));
        return names.toArray(new String[names.size()]);
    }

    /**
     * Produces one label per entry from iconForLevel. When stopAfterFirst is nonzero it stops
     * after the first, so three entries give a one-element array; no entries give an empty array.
     */
    private String[] getRowNames()
    {
        int stopAfterFirst = ReportSettings.stopAfterFirst;
        List<String> names = new ArrayList<String>();

        for (Aggregate entry : entries)
        {
            String name = ReportUtils.iconForLevel(entry);

            names.add(name);

            if (stopAfterFirst != 0)
            {
                break;
            }
        }

        return names.toArray(new String[names.size()]);
    }

    /**
     * A null source, a null measurement collection and an empty one are all treated as empty.
     */
    private boolean isEmptySource(Entity source)
    {
        return (source == null || source.getMeasurements() == null ||
                source.getMeasurements().isEmpty());
    }

    /**
     * Peak value, minimum and maximum are paired with the record's description; the peak column
     * shows only the time. Any other column, including the name column, gets an empty string.
     */
    private String formatValue(int columnIndex, Measurement record)
    {
        Reading peakReading = record.getPeakReading();
        String minimumValue = record.getMinValue();
        String maximumValue = record.getMaxValue();

        if (columnIndex == COLUMN_FIRST)
        {
            return dataHelper.formatPair(peakReading.getValue(), record.getDescription());
        }
        else if (columnIndex == COLUMN_SECOND)
        {
            return formatTime(peakReading);
        }
        else if (columnIndex == COLUMN_THIRD)
        {
            return dataHelper.formatPair(minimumValue, record.getDescription());
        }
        else if (columnIndex == COLUMN_FOURTH)
        {
            return dataHelper.formatPair(maximumValue, record.getDescription());
        }

        return "";
    }

    /**
     * A reading without a time gives an empty string instead of a formatted time.
     */
    protected String formatTime(Reading peakReading)
    {
        String time = "";

        if (peakReading.getTime() != null)
        {
            time = timeFormat.format(peakReading
                    .getTime());
        }

        return time;
    }

    /**
     * Looks up the measurement for the row's entry in the source. The result may be null, which
     * getValueAt turns into an empty cell.
     */
    protected Measurement getRecord(int rowIndex)
    {
        Measurement record = null;
        Aggregate entry = getEntry(rowIndex);

        record = source.getMeasurement(entry);

        return record;
    }

    /**
     * An index outside the entries list makes List.get throw IndexOutOfBoundsException.
     */
    private Aggregate getEntry(int rowIndex)
    {
        return entries.get(rowIndex);
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return columnNames[columnIndex];
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    /**
     * The row count comes from rowNames, not from entries, so the stopAfterFirst limit also limits
     * the rows; an empty source gives 0.
     */
    @Override
    public int getRowCount()
    {
        if (!isEmptySource(source))
        {
            return rowNames.length;
        }
        
        return 0;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Measurement measurement = getRecord(rowIndex);

        // Only indices inside the current row and column counts produce content; anything else
        // falls through to an empty string.
        if (rowIndex <= getRowCount() - 1 && rowIndex >= 0 &&
            columnIndex <= getColumnCount() - 1 && columnIndex >= 0)
        {
            if (source == null)
            {
                return "";
            }
            else if (columnIndex == COLUMN_NAME)
            {
                return rowNames[rowIndex];
            }
            else if (measurement != null)
            {
                return formatValue(columnIndex, measurement);
            }
        }

        return "";
    }

    // Strings are kept XOR-encoded in the class and decoded once at class load.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();

        for (int index = 0; index < chars.length; index++)
        {
            int key;

            // Same cycling scheme as in ReportDocument, but with its own five keys; index 4 uses
            // key 20.
            switch (index % 5)
            {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 20;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        return new String(chars).intern();
    }
}
