/*
 * Supplies the data for the value-history table from a start and an end DiagnosticData. Rows 0 to
 * 2 show the first, minimum and maximum values, and the columns are the row header, then value and
 * timestamp for the start data, then value and timestamp for the end data. updateTableData swaps
 * in new data and fires a change event, which leads the table to rebuild its header groups through
 * getUpperHeaderName.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.historyvalues;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.OpticalInterfaceIdentifier;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringMeasurementFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues.AbstractRxTxMonitoringTableModel;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.MeasurementValue;

import java.util.ArrayList;
import java.util.List;

public class ValueHistoryTableModel extends AbstractRxTxMonitoringTableModel
{

  /**
   * These column indices also determine which data a cell reads: columns 1 and 2 read the start
   * data, and columns 3 and 4 read the end data.
   */
  public static final int ROW_HEADER = 0;
  public static final int OPT1_VALUE_COLUMN = 1;
  public static final int FIRST_PORT_TIME_COLUMN = 2;
  public static final int OPT2_VALUE_COLUMN = 3;
  public static final int SECOND_PORT_TIME_COLUMN = 4;

  private String[] myRowHeaders;
  private DiagnosticData myStartData;
  private DiagnosticData myEndData;
  private RxTxMonitoringMeasurementFormatter myFormatter;
  private OpticalInterfaceIdentifier myOpticalInterfaceIdentifier;
  
  public ValueHistoryTableModel()
  {
    super();
    myColumnHeaders = createColumnHeaders();
    myRowHeaders = initialiseRowHeaders();
    myFormatter = RxTxMonitoringUtility.createMeasurementFormatter();
    // Headers must be set before the structure event fires, because listeners read the column
    // count and names from them.
    fireTableStructureChanged();
  }

  @Override
  protected String[] createColumnHeaders()
  {
    List<String> columnHeaders = new ArrayList<String>();
    String value = RxTxMonitoringUtility.getString("RxTxMonitoring.ValueHistoryTableValueColumnName_Text");
    // Both timestamp headers include the time zone text, and the same value and timestamp strings
    // are reused for the second port's columns.
    String timestamp = TextUtils.format("RxTxMonitoring.ValueHistoryTableTimestampColumnName_Text",TimeInfo.getTimezoneText());
    columnHeaders.add("");
    columnHeaders.add(value);
    columnHeaders.add(timestamp);
    columnHeaders.add(value);
    columnHeaders.add(timestamp);
    return columnHeaders.toArray(new String[columnHeaders.size()]);
  }

  private String[] initialiseRowHeaders()
  {
    List<String> rowHeaders = new ArrayList<String>();
    rowHeaders.add(RxTxMonitoringUtility.getString("RxTxMonitoring.ValueHistoryTableFirstRowName"));
    rowHeaders.add(RxTxMonitoringUtility.getString("RxTxMonitoring.ValueHistoryTableMinRowName"));
    rowHeaders.add(RxTxMonitoringUtility.getString("RxTxMonitoring.ValueHistoryTableMaxRowName"));
    return rowHeaders.toArray(new String[rowHeaders.size()]);
  }

  @Override
  public boolean isCellEditable(int i, int j)
  {
    return false;
  }

  @Override
  public String getColumnName(int i)
  {
    if ((i >= myColumnHeaders.length) || (i < 0))
    {
      return "";
    }
    return myColumnHeaders[i];
  }

  @Override
  public int getColumnCount()
  {
    return myColumnHeaders.length;
  }

  @Override
  public int getRowCount()
  {
    // Three rows whenever at least one of the two data objects is set; with neither set, the table
    // has no rows.
    return (myStartData == null) && (myEndData == null) ? 0 : myRowHeaders.length;
  }
  
  public String getUpperHeaderName(int column)
  {
    String ret = "";
    if (myOpticalInterfaceIdentifier != null)
    {
      switch (column)
      {
      case OPT1_VALUE_COLUMN:
        ret = myOpticalInterfaceIdentifier.getFirstPortName();
        break;
      case OPT2_VALUE_COLUMN:
        ret = myOpticalInterfaceIdentifier.getSecondPortName();
        break;
      default:
        ret = "";
      }
    }
    return ret;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    String ret = "";
    if ((rowIndex >= getRowCount()) && (rowIndex < 0) &&
        (columnIndex >= getColumnCount()) && (columnIndex < 0))
    {
      return ret;
    }
    
    // Value cells use the number with its unit appended, and time cells use the formatted
    // timestamp; a missing value or timestamp leaves the cell as an empty string.
    MeasurementValue value = getMeasurementValue(rowIndex, columnIndex);
    if (columnIndex == ROW_HEADER)
    {
      ret = myRowHeaders[rowIndex];
    }
    else if (value != null)
    {
      if ((columnIndex == OPT1_VALUE_COLUMN) || (columnIndex == OPT2_VALUE_COLUMN))
      {
        // value is non-null here, so the DiagnosticData it came from is non-null, and getUnit
        // therefore always has at least one data object to read.
        ret = myFormatter.appendUnitToValidValue(value.getValue(),getUnit());
      }
      else if ((columnIndex == FIRST_PORT_TIME_COLUMN) || (columnIndex == SECOND_PORT_TIME_COLUMN))
      {
        if (value.getTimestamp() != null)
        {
          ret = myTimestampFormatter.format(value.getTimestamp());
        }
      }
    }
    return ret;
  }

  /**
   * For example, column 2 gives 2 - 1 = 1, which is not greater than 1, so it reads the start
   * data; column 3 gives 2, so it reads the end data. Row indices outside 0 to 2 give null.
   */
  private MeasurementValue getMeasurementValue(int rowIndex, int columnIndex)
  {
    // columns after the first port's time column belong to the second port
    DiagnosticData data = columnIndex - 1 > 1 ? myEndData : myStartData;
    if (data == null)
    {
      return null;
    }

    switch (rowIndex)
    {
    case 0:
      return data.getFirstValue();
    case 1:
      return data.getMinValue();
    case 2:
      return data.getMaxValue();
    }
    return null;
  }

  private String getUnit()
  {
    // The unit is taken from the start data and, only when that is null, from the end data.
    return myStartData != null ? myStartData.getUnit() : myEndData.getUnit();
  }

  /**
   * Either data argument may be null; the fired data-changed event refreshes the rows and, through
   * the table's tableChanged, the port names in the header groups.
   */
  public void updateTableData(DiagnosticData startData, DiagnosticData endData, 
      OpticalInterfaceIdentifier identifier)
  {
    myStartData = startData;
    myEndData = endData;
    myOpticalInterfaceIdentifier = identifier;
    fireTableDataChanged();
  }
}
