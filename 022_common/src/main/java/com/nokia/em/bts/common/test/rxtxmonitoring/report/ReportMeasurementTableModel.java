package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringMeasurementFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementValue;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.AbstractRxTxMonitoringTableModel;

import java.util.ArrayList;
import java.util.List;

 /**
 * The Measurement Reporting Table is an instance of table model
 */
public class ReportMeasurementTableModel extends AbstractRxTxMonitoringTableModel {
  /**
   * constants to identify the tablecolumn with measurement name, current value, time, min & max 
   */
  private static final int MEASUREMENT_COLUMN = 0;
  /**
   * Column indexes must match the order in which createColumnHeaders adds the headers.
   */
  private static final int OPT_CURRENT_COLUMN = 1;
  private static final int OPT_TIME_COLUMN = 2;
  private static final int OPT_MIN_COLUMN = 3;
  private static final int OPT_MAX_COLUMN = 4;
  
 
  /**
   * field used to hold the names of the row headers in the table
   */
  protected String[] myRowHeaders;
    
  /**
   * field used to hold the formatter instance which will be used for formatting all values before displaying in the table.
   */
  protected RxTxMonitoringMeasurementFormatter myMeasurementFormatter;

  
  /**
   * The constructor initializes the column and row headers. 
   */
  public ReportMeasurementTableModel( HardwareModuleInfo hwPort, List<MeasurementType> measurementTypes ) {
   /* 
    * Store the hardware port and the measurement types to be shown.
    */
    myHwPort = hwPort;
    myMeasurementTypes = measurementTypes;
    /*
     * Initialize the myColumnHeaders field by calling createColumnHeaders() method.
     */
    myColumnHeaders = createColumnHeaders();
    /*
     * Initialize the row headers from the measurement types
     */ 
    myRowHeaders = initialiseRowHeaders();
    // The formatter is created after the headers, so nothing called above may use it.
    myMeasurementFormatter = new RxTxMonitoringMeasurementFormatter();
    // Tells any attached table to rebuild its columns from the headers just built.
    fireTableStructureChanged();
  }

  /*(non-Javadoc)
   * @see com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.AbstractRxTxMonitoringTableModel#createColumnHeaders()
   */
  @Override
  protected String[] createColumnHeaders() {
    // Five headers, in the order of the column constants above: measurement, current, time, min
    // and max.
    List<String> columnHeaders = new ArrayList<String>();
    columnHeaders.add( RxTxMonitoringUtility.getString( "RxTxMonitoring.CurrentValue.Measurements.Measurement_Text" ) );
    columnHeaders.add( RxTxMonitoringUtility.getString( "RxTxMonitoring.CurrentValue.Measurements.Current_Text" ) );
    columnHeaders.add( RxTxMonitoringUtility.getString( "RxTxMonitoring.CurrentValue.Measurements.TimeOnly_Text" ) );
    columnHeaders.add( RxTxMonitoringUtility.getString( "RxTxMonitoring.CurrentValue.Measurements.Min_Text" ) );
    columnHeaders.add( RxTxMonitoringUtility.getString( "RxTxMonitoring.CurrentValue.Measurements.Max_Text" ) );
    return columnHeaders.toArray( new String[columnHeaders.size()] );
  }


  /**
   * Initialising the String[] for Rowheaders 
   */
  private String[] initialiseRowHeaders() {
    // There is one row per measurement type, in list order, so row index i maps to
    // measurementTypes.get(i).
    List<String> rowHeaders = new ArrayList<String>();
    for( MeasurementType type : myMeasurementTypes ) {
      rowHeaders.add( RxTxMonitoringUtility.getMeasurementTypeName( type ) );
    }
    return rowHeaders.toArray( new String[rowHeaders.size()] );
  }

  /**
   * returns true when HardwareModuleInfo is Null or contains no DiagnosticData else returns false -- no exception handling
   * @param data
   * @return - boolean data value
   */
  private boolean isNullOrEmpty( HardwareModuleInfo data ) {
    // Emptiness is judged by the diagnostic data, not by the measurement type list, so rows are
    // hidden until data arrives.
    return (data == null) || (data.getDiagnosticData() == null) || (data.getDiagnosticData().isEmpty());
  }


  /**
   * Returns the formatted value of the given column for the diagnostic data.
   * @param column -
   * @param diagnosticData -
   * @return - measurementvalue in correct format
   */
  private String getTableData( int column, DiagnosticData diagnosticData ) {
    // An unknown column, including MEASUREMENT_COLUMN, yields an empty string.
    String ret = "";
    // getCurrentValue must not return null here; every branch except an unknown column
    // dereferences it.
    MeasurementValue currentValue = diagnosticData.getCurrentValue();
    String minValue = diagnosticData.getMinValueOfEntireSession();
    String maxValue = diagnosticData.getMaxValueOfEntireSession();
    if( column == OPT_CURRENT_COLUMN ) {
      ret = myMeasurementFormatter.appendUnitToValidValue( currentValue.getValue(), diagnosticData.getUnit() );
    } else if( column == OPT_TIME_COLUMN ) {
      ret = getStringForTimeColumn( currentValue );
    } else if( column == OPT_MIN_COLUMN ) {
      ret = myMeasurementFormatter.appendUnitToValidValue( minValue, diagnosticData.getUnit() );
    } else if( column == OPT_MAX_COLUMN ) {
      ret = myMeasurementFormatter.appendUnitToValidValue( maxValue, diagnosticData.getUnit() );
    }
    return ret;
  }

  /* (non-Javadoc)
   * @see com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.AbstractRxTxMonitoringTableModel#getColumnName(int)
   */
  @Override
  public String getColumnName( int i ) {
    return myColumnHeaders[i];
  }

  /*
   * (non-Javadoc)
   * @see TableModel#getColumnCount()
   */
  @Override
  public int getColumnCount() {
    return myColumnHeaders.length;
  }

  /*
   * (non-Javadoc)
   * @see TableModel#getRowCount()
   */
  @Override
  public int getRowCount() {
    // With no hardware port or no diagnostic data the table shows no rows, even though the row
    // headers exist.
    if( isNullOrEmpty( myHwPort ) ) {
      return 0;
    } else {

      return myRowHeaders.length;
    }
  }

  /*
   * Method used by the JTable to get the values for the model cells
   * (non-Javadoc)
   * @see TableModel#getValueAt(int, int)
   */
  @Override
  public Object getValueAt( int row, int column ) {

    // The diagnostic data is fetched before the bounds check, so getDiagnosticData must tolerate
    // any row index, including negative ones.
    DiagnosticData diagnosticData = getDiagnosticData( row );
    // The bounds are checked against the live row count, so every row is out of range while the
    // port has no diagnostic data.
    if( (row > getRowCount() - 1) || (row < 0) || (column > getColumnCount() - 1) || (column < 0) ) {
      return "";
    } else if( myHwPort == null ) {
      return "";
    } else if( column == MEASUREMENT_COLUMN ) {
      // The measurement name column is filled even when the row has no diagnostic data.
      return myRowHeaders[row];
    } else if( diagnosticData != null ) {
      return getTableData( column, diagnosticData );
    }
    return "";
  }
}
