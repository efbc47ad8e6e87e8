package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringMeasurementFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HistogramDataItem;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.OpticalInterfaceIdentifier;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.AbstractRxTxMonitoringTableModel;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to define table model of Histogram table in History Values Tab
 */
public class HistogramTableModel extends AbstractRxTxMonitoringTableModel
{
    /**
     * first port column index
     */
    public static final int FIRST_PORT_VALUE_COLUMN = 1;

    /**
     * second port value column index
     */
    public static final int SECOND_PORT_VALUE_COLUMN = 3;

    /**
     * first port bar column index
     */
    public static final int FIRST_PORT_BAR_COLUMN = 2;

    /**
     * second port bar column index
     */
    public static final int SECOND_PORT_BAR_COLUMN = 4;

    /**
     * row header column index
     */
    public static final int ROW_HEADER_COLUMN = 0;

    /**
     * Default no of rows of the histogram table model
     */
    protected static final int DEFAULT_ROW_COUNT = 8;

    /**
     * Histogram data of start port
     */
    private DiagnosticData myStartData;

    /**
     * Histogram data of end port
     */
    private DiagnosticData myEndData;

    /**
     * Measurement type
     */
    private MeasurementType myMeasurementType;

    /**
     * Measurement value formatter
     */
    private RxTxMonitoringMeasurementFormatter myFormatter;

    /***
     * the identifier containing the interfaces names
     */
    private OpticalInterfaceIdentifier myOpticalInterfaceIdentifier;

    /**
     * Create a new instance of HistogramTableModel
     */
    public HistogramTableModel()
    {
        // The formatter must exist before any row header is built, and the headers must be set
        // before the structure event, so the column count is right when it fires.
        super();
        myFormatter = RxTxMonitoringUtility.createMeasurementFormatter();

        myColumnHeaders = createColumnHeaders();
        fireTableStructureChanged();
    }

    /**
     * Creates column headers.
     * 
     * @return column header list
     */
    @Override
    protected String[] createColumnHeaders()
    {
        final List<String> columnHeaders = new ArrayList<String>();

        String range;

        range =
                RxTxMonitoringUtility.getString("RxTxMonitoring.HistogramTableRangeColumnName_Text");

        String numberOfSamples =
                RxTxMonitoringUtility.getString("RxTxMonitoring.HistogramTableNumberOfSamplesColumnName_Text");

        String barChart =
                RxTxMonitoringUtility.getString("RxTxMonitoring.HistogramTableBarChartColumnName_Text");

        // The order must match the column index constants: range at 0, then a count and bar pair
        // for each port at 1 and 2, and at 3 and 4.
        columnHeaders.add(range);
        columnHeaders.add(numberOfSamples);
        columnHeaders.add(barChart);
        columnHeaders.add(numberOfSamples);
        columnHeaders.add(barChart);

        return columnHeaders.toArray(new String[columnHeaders.size()]);
    }

    /**
     * Get column name
     * 
     * @param column
     *            column number
     * @return column name
     */
    public String getColumnName(int column)
    {
        // Out of range indexes return an empty name rather than throwing.
        if (column < myColumnHeaders.length && column >= 0)
        {
            return myColumnHeaders[column];
        }
        else
        {
            return "";
        }
    }

    /**
     * Get the number of columns in the table
     * 
     * @return Number of columns
     */
    public int getColumnCount()
    {
        return myColumnHeaders.length;
    }

    /**
     * Get the number of rows in the table
     * 
     * @return Number of rows
     */
    public int getRowCount()
    {
        int startHistogramListSize = 0;
        int endHistogramListSize = 0;

        if (!isNullOrEmpty(myStartData))
        {
            startHistogramListSize =
                    myStartData.getHistogramDataList().size();
        }

        if (!isNullOrEmpty(myEndData))
        {
            endHistogramListSize = myEndData.getHistogramDataList().size();
        }

        // The row count is the longer of the two port lists, so the shorter port gives null items
        // and zero bars for the extra rows.
        return Math.max(startHistogramListSize, endHistogramListSize);
    }

    /**
     * Method to detect if the DiagnosticData or its histogram data list is null
     * 
     * @param data
     *            the DiagnosticData instance
     * @return true if the DiagnosticData or its histogram data list is null
     */
    private boolean isNullOrEmpty(DiagnosticData data)
    {
        // Despite the name, only a null list counts here; an empty list passes and gives a size of
        // zero.
        return ((data == null) || (data.getHistogramDataList() == null));
    }

    /**
     * Get the value of the cell in a table.
     * 
     * @param row
     *            Position of the row in the model's list.
     * @param column
     *            Position of the column in the model's list.
     * @return Model object
     */
    public Object getValueAt(int row, int column)
    {
        if (row >= 0 && row < getRowCount())
        {
            List<HistogramDataItem> startHistogramData =
                    myStartData == null ? null
                            : myStartData.getHistogramDataList();

            List<HistogramDataItem> endHistogramData =
                    myEndData == null ? null : myEndData.getHistogramDataList();

            switch (column)
            {
                case ROW_HEADER_COLUMN:
                    return createRowHeader(row);
                case FIRST_PORT_VALUE_COLUMN:
                    return getHistogramDataItem(row, startHistogramData);
                case SECOND_PORT_VALUE_COLUMN:
                    return getHistogramDataItem(row, endHistogramData);
                case FIRST_PORT_BAR_COLUMN:
                    return getCountPercentage(startHistogramData, row);
                case SECOND_PORT_BAR_COLUMN:
                    return getCountPercentage(endHistogramData, row);
                default:
                    return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Get count percentage of given row number.
     * 
     * @param histogramData
     *            data list of the port.
     * @param row
     *            row number.
     * @return the count percentage of given row.
     */
    private double getCountPercentage(List<HistogramDataItem> histogramData,
            int row)
    {
        if (histogramData != null && row < histogramData.size())
        {
            HistogramDataItem histogramDataItem = histogramData.get(row);
            String rangeCounter = histogramDataItem.getRangeCounter();
            if (TextUtils.isNumeric(rangeCounter))
            {
                // Non-numeric counters give a zero bar here and count as zero when finding the
                // maximum.
                double rangeCount = Double.parseDouble(rangeCounter);
                double maxRangeCount = getMaxRangeCount();

                // Each bar is scaled against the largest count across both ports, so bars compare
                // across ports. For example, counts 5 and 20 with a maximum of 20 give 0.25 and
                // 1.0. If every count is zero the result is 0/0, which is NaN.
                return rangeCount / maxRangeCount;
            }
            else
            {
                return 0;
            }
        }
        else
        {
            return 0;
        }
    }

    /**
     * Get Max range count of all port. First searches the max range count of
     * first port then compares with second port and return the maximum one.
     * 
     * @return the max range count of all port.
     */
    private double getMaxRangeCount()
    {
        double startMaxRangeCount = 0;
        double endMaxRangeCount = 0;

        if (myStartData != null && myStartData.getHistogramDataList() != null)
        {
            // Only the list is checked for null here; each item must be non-null, or
            // getRangeCounter fails.
            startMaxRangeCount =
                    getHistogramDataMaxRangeCount(myStartData.getHistogramDataList());
        }
        if (myEndData != null && myEndData.getHistogramDataList() != null)
        {
            endMaxRangeCount =
                    getHistogramDataMaxRangeCount(myEndData.getHistogramDataList());
        }

        return Math.max(startMaxRangeCount, endMaxRangeCount);
    }

    /**
     * Create row header using row number.
     * 
     * @param row
     *            row number.
     * @return the string of row header.
     */
    private String createRowHeader(final int row)
    {
        if (getRowCount() != 0)
        {
            DiagnosticData data = getDiagnosticDataWithLongerHistogramList();

            // The row index comes from the longer list, so get(row) is in range; a null item in
            // that list gives a blank header.
            if ((data == null) || (data.getHistogramDataList().get(row)) == null)
            {
                return "";
            }
            else
            {
                // The row label is the range of the longer port's item, formatted with that port's
                // unit, so both ports are assumed to share the same ranges.
                return myFormatter.format(data.getHistogramDataList().get(row),
                        data.getUnit());
            }
        }
        else
        {
            return "";
        }
    }

    /**
     * Get the DiagnosticData which holds the longer histogram Data List
     * 
     * @return the DiagnosticData which holds the longer histogram Data List
     */
    private DiagnosticData getDiagnosticDataWithLongerHistogramList()
    {
        DiagnosticData data = null;

        // When only one port has data, that port is returned whether or not its list is null;
        // createRowHeader reaches this only after getRowCount is non-zero.
        if ((myStartData != null) && (myEndData != null))
        {
            data = doGetDiagnosticDataWithLongerHistogramList();
        }
        else if (myStartData != null)
        {
            data = myStartData;
        }
        else
        {
            data = myEndData;
        }

        return data;
    }

    /**
     * Decide which DiagnosticData - from Port 1 or from Port 2 - has a longer
     * histogram Data List assuming that the parsed Data for both ports
     * represented by each DiagnosticData instance is not null
     * 
     * @return the DiagnosticData which has a longer histogram Data List, the
     *         one whose list is not null if only one is, otherwise the end
     *         port data
     */
    private DiagnosticData doGetDiagnosticDataWithLongerHistogramList()
    {
        DiagnosticData data = null;

        if ((myStartData.getHistogramDataList() != null) &&
            (myEndData.getHistogramDataList() != null))
        {
            int firstSize = myStartData.getHistogramDataList().size();
            int secondSize = myEndData.getHistogramDataList().size();
            // On equal lengths the start port wins.
            data = firstSize >= secondSize ? myStartData : myEndData;
        }
        else if (myStartData.getHistogramDataList() != null)
        {
            data = myStartData;
        }
        else
        {
            // This branch is reached only when the start list is null, so the end data is returned
            // even if its list is also null.
            data = myEndData;
        }

        return data;
    }

    /**
     * Get histogram dataitem based on row number.
     * 
     * @param row
     *            row number which value to will be obtained.
     * @param histogramData
     *            The histogram dataitem list to get the value from.
     * @return Histogram data item.
     */
    private HistogramDataItem getHistogramDataItem(int row,
            List<HistogramDataItem> histogramData)
    {
        // A row past the end of this port's list returns null, which the renderer shows as an
        // empty range flag.
        if (histogramData != null && !histogramData.isEmpty() &&
            row < histogramData.size())
        {
            return histogramData.get(row);
        }

        else
        {
            return null;
        }
    }

    /**
     * Get the maximum range counter of the given histogram data list.
     * 
     * @param histogramData
     *            histogram data list of the given port.
     * @return max range count of given port.
     */
    private double getHistogramDataMaxRangeCount(
            List<HistogramDataItem> histogramData)
    {
        double maxRangeCount = 0;
        String rangeCounter;

        for (final HistogramDataItem histogramDataItem : histogramData)
        {
            rangeCounter = histogramDataItem.getRangeCounter();

            double parseDouble = 0;
            if (TextUtils.isNumeric(rangeCounter))
            {
                parseDouble = Double.parseDouble(rangeCounter);
            }

            // The maximum starts at zero, so negative counts never lower it and an empty list
            // gives 0.
            maxRangeCount = Math.max(parseDouble, maxRangeCount);
        }

        return maxRangeCount;
    }

    /**
     * Returns the name of port indicated by the upper header group column. The
     * port name is got from OpticalInterfaceIdentifier which is set with the
     * table data
     * 
     * @param column
     *            for which the port name will be returned
     * @return port name or empty String if the OpticalInterfaceIdentifier is
     *         not set or the column is not a port value column
     */
    public String getUpperHeaderName(int column)
    {
        // Returns an empty name until updateTableData has supplied an identifier.
        if (myOpticalInterfaceIdentifier != null)
        {
            switch (column)
            {
                case FIRST_PORT_VALUE_COLUMN:
                    return myOpticalInterfaceIdentifier.getFirstPortName();

                case SECOND_PORT_VALUE_COLUMN:
                    return myOpticalInterfaceIdentifier.getSecondPortName();

                default:
                    return "";
            }
        }
        return "";
    }

    /**
     * Update table with new data.
     * 
     * @param startData
     *            histogram data of start port.
     * @param endData
     *            histogram data of end port.
     * @param opticalInterfaceIdentifier
     *            the displayed interface identifier containing the interfaces
     *            names
     * @param measurementType
     *            the currently displayed measurement type
     */
    public void updateTableData(DiagnosticData startData,
            DiagnosticData endData,
            OpticalInterfaceIdentifier opticalInterfaceIdentifier,
            MeasurementType measurementType)
    {
        // All four fields are replaced together before one data-changed event, so listeners never
        // see a mix of old and new ports.
        myStartData = startData;
        myEndData = endData;
        myMeasurementType = measurementType;
        myOpticalInterfaceIdentifier = opticalInterfaceIdentifier;
        // This event only refreshes the cells; the header groups that use the measurement type and
        // port names are not rebuilt here.
        fireTableDataChanged();
    }

    /**
     * Get measurement type.
     * 
     * @return measurement type.
     */
    public MeasurementType getMeasurementType()
    {
        return myMeasurementType;
    }
}
