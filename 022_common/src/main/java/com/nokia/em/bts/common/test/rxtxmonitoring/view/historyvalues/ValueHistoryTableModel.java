/*
 * Supplies a read-only Swing table of the first, minimum and maximum measurement values for two
 * optical ports, each with its timestamp. updateTableData stores a start and an end DiagnosticData
 * plus a port identifier, then fires a data change. getValueAt sends each cell through
 * getMeasurementValue, which takes the start data for columns 0 to 2 and the end data for columns
 * 3 and 4, and picks the first, min or max value by row. The table has no rows until at least one
 * of the two data objects is set.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringMeasurementFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementValue;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.OpticalInterfaceIdentifier;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.AbstractRxTxMonitoringTableModel;

import java.util.ArrayList;
import java.util.List;

public class ValueHistoryTableModel extends AbstractRxTxMonitoringTableModel
{
    /**
     * Column layout is the row label, then value and timestamp for the first port (start data),
     * then value and timestamp for the second port (end data); getMeasurementValue depends on this
     * order.
     */
    public static final int ROW_HEADER = 0;
    public static final int OPT1_VALUE_COLUMN = 1;
    public static final int FIRST_PORT_TIME_COLUMN = 2;
    public static final int OPT2_VALUE_COLUMN = 3;
    public static final int SECOND_PORT_TIME_COLUMN = 4;

    /**
     * Labels for rows 0 to 2, in the same order as the first, min and max cases of
     * getMeasurementValue.
     */
    private String[] myRowHeaders;

    /**
     * Start data feeds columns 0 to 2 and end data feeds columns 3 and 4; either may be null,
     * which blanks its cells.
     */
    private DiagnosticData myStartData;
    private DiagnosticData myEndData;

    private RxTxMonitoringMeasurementFormatter myFormatter;

    /**
     * Source of the port names returned by getUpperHeaderName; null makes every upper header
     * empty.
     */
    private OpticalInterfaceIdentifier myOpticalInterfaceIdentifier;

    /**
     * Constructor
     */
    public ValueHistoryTableModel()
    {
        // Create table column and row headers data
        myColumnHeaders = createColumnHeaders();
        myRowHeaders = initialiseRowHeaders();
        myFormatter = RxTxMonitoringUtility.createMeasurementFormatter();
        fireTableStructureChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String[] createColumnHeaders()
    {
        List<String> columnHeaders = new ArrayList<String>();
        final String value = RxTxMonitoringUtility.getString("RxTxMonitoring.ValueHistoryTableValueColumnName_Text");
        final String timestamp = TextUtils.format("RxTxMonitoring.ValueHistoryTableTimestampColumnName_Text",
            TimeInfo.getTimezoneText());
        // Headers are added in column-index order: the empty first header sits over the row label
        // column, and the value and timestamp labels repeat once per port.
        columnHeaders.add("");
        columnHeaders.add(value);
        columnHeaders.add(timestamp);
        columnHeaders.add(value);
        columnHeaders.add(timestamp);

        return columnHeaders.toArray(new String[columnHeaders.size()]);
    }

    /**
     * Creates the row headers for the table
     */
    private String[] initialiseRowHeaders()
    {
        List<String> rowHeaders = new ArrayList<String>();
        rowHeaders.add(RxTxMonitoringUtility.getString("RxTxMonitoring.ValueHistoryTableFirstRowName"));
        rowHeaders.add(RxTxMonitoringUtility.getString("RxTxMonitoring.ValueHistoryTableMinRowName"));
        rowHeaders.add(RxTxMonitoringUtility.getString("RxTxMonitoring.ValueHistoryTableMaxRowName"));
        return rowHeaders.toArray(new String[rowHeaders.size()]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /**
     * Get the value at specified cell
     * 
     * @param rowIndex
     *            row of the value
     * @param columnIndex
     *            column of the value
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        MeasurementValue value;
        final Object returnValue;

        if (rowIndex >= getRowCount() && rowIndex < 0 || columnIndex >= getColumnCount() && columnIndex < 0)
        {
            returnValue = "";
        }
        else
        {
            // The measurement is looked up before the column check; for the row label column it
            // comes from the start data and is ignored.
            value = getMeasurementValue(rowIndex, columnIndex);
            if (columnIndex == ValueHistoryTableModel.ROW_HEADER)
            {
                returnValue = myRowHeaders[rowIndex];
            }
            else
            {
                // A missing data object or a row outside 0 to 2 gives a null value, which is shown
                // as an empty cell.
                if (value == null)
                {
                    returnValue = "";
                }
                else if (columnIndex == ValueHistoryTableModel.OPT1_VALUE_COLUMN
                        || columnIndex == ValueHistoryTableModel.OPT2_VALUE_COLUMN)
                {
                    // getUnit is reached only with a non-null value, which means at least one data
                    // object is set, so its fallback to the end data has a target.
                    returnValue = myFormatter.appendUnitToValidValue(value.getValue(), getUnit());
                }
                else if (columnIndex == ValueHistoryTableModel.FIRST_PORT_TIME_COLUMN
                        || columnIndex == ValueHistoryTableModel.SECOND_PORT_TIME_COLUMN)
                {
                    if (value.getTimestamp() != null)
                    {
                        returnValue = myTimestampFormatter.format(value.getTimestamp());
                    }
                    else
                    {
                        returnValue = "";
                    }
                }
                else
                {
                    returnValue = "";
                }
            }
        }
        return returnValue;
    }

    /**
     * Gets measurement value
     * 
     * @param rowIndex
     *            Row index
     * @param columnIndex
     *            Column index
     * @return MeasurementValue
     */
    private MeasurementValue getMeasurementValue(int rowIndex, int columnIndex)
    {
        DiagnosticData myData;

        // Column index minus one above one means column 3 or 4. For example, column 4 gives 3 > 1
        // and reads the end data, while column 2 gives 1 and reads the start data.
        if (columnIndex - 1 > 1)
        {
            myData = myEndData;
        }
        else
        {
            myData = myStartData;
        }

        if (myData == null)
        {
            return null;
        }

        // Row 0 is the first value, row 1 the minimum and row 2 the maximum; for example, row 2 in
        // column 3 returns the end data's maximum.
        switch (rowIndex)
        {
            case 0:
                return myData.getFirstValue();
            case 1:
                return myData.getMinValue();
            case 2:
                return myData.getMaxValue();
            default:
                return null;
        }
    }

    /**
     * Gets the unit of the displayed values
     */
    private String getUnit()
    {
        // Both value columns share this one unit, taken from the start data when present and
        // otherwise from the end data.
        return myStartData != null ? myStartData.getUnit() : myEndData.getUnit();
    }

    /**
     * Gets header name of an optical interface
     * 
     * @param column
     *            column of the table
     * @return Returns the header name of an optical interface
     */
    public String getUpperHeaderName(int column)
    {
        // Only the two value columns get a port name; every other column, and every column when no
        // identifier is set, gets an empty string.
        if (myOpticalInterfaceIdentifier != null)
        {
            switch (column)
            {
                case ValueHistoryTableModel.OPT1_VALUE_COLUMN:
                    return myOpticalInterfaceIdentifier.getFirstPortName();
                case ValueHistoryTableModel.OPT2_VALUE_COLUMN:
                    return myOpticalInterfaceIdentifier.getSecondPortName();
                default:
                    return "";
            }
        }
        return "";
    }

    /**
     * Updates table data
     * 
     * @param startData
     *            first value data
     * @param endData
     *            last value data
     * @param identifier
     *            optical interface identifier
     */
    public void updateTableData(DiagnosticData startData, DiagnosticData endData,
            OpticalInterfaceIdentifier identifier)
    {
        // All three references are replaced together, and one data change event makes the table
        // re-query the row count and the cells.
        this.myStartData = startData;
        this.myEndData = endData;
        this.myOpticalInterfaceIdentifier = identifier;
        fireTableDataChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getColumnName(int columnIndex)
    {
        String columnName = "";
        if (columnIndex < myColumnHeaders.length && columnIndex >= 0)
        {
            columnName = myColumnHeaders[columnIndex];
        }
        return columnName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getColumnCount()
    {
        return myColumnHeaders.length;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRowCount()
    {
        // Zero rows while both data objects are null, so empty first, min and max rows do not
        // appear before the first update.
        return myStartData == null && myEndData == null ? 0 : myRowHeaders.length;
    }

}
