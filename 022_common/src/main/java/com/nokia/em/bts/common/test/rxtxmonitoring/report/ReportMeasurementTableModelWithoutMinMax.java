package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementValue;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.AbstractRxTxMonitoringTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model for a measurement report without min/max values. The table contains the
 * header, the current value and its time.
 */
public class ReportMeasurementTableModelWithoutMinMax extends AbstractRxTxMonitoringTableModel {
  
  /**
   * to hold the rowheader
   */
  private String[] myRowHeaders;
   
  /**
   * Only three columns; indexes must match the order used in createColumnHeaders.
   */
  private static final int MEASUREMENT_COLUMN = 0;
  private static final int OPT_CURRENT_COLUMN = 1;
  private static final int OPT_TIME_COLUMN = 2;

  public ReportMeasurementTableModelWithoutMinMax( HardwareModuleInfo hwPort, List<MeasurementType> measurementTypes ) {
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
  }

  /* (non-Javadoc)
   * @see com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.AbstractRxTxMonitoringTableModel#getColumnName(int)
   */
  @Override
  public String getColumnName( int column ) {
    return myColumnHeaders[column];
  }
  
  /**
   * Initialise RowHeader
   */
  private String[] initialiseRowHeaders() {
    List<String> rowHeaders = new ArrayList<String>();
    for( MeasurementType type : myMeasurementTypes ) {
      rowHeaders.add( RxTxMonitoringUtility.getMeasurementTypeName( type ) );
    }
    return rowHeaders.toArray( new String[rowHeaders.size()] );
  }


  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getRowCount()
   */
  @Override
  public int getRowCount() {
    if( isNullOrEmpty( myHwPort ) ) {
      return 0;
    } else {
      return myRowHeaders.length;
    }
  }

  /**
   * returns true when HardwareModuleInfo is Null or contains no DiagnosticData else returns false -- no exception handling
   * @param hwPort -
   * @return - boolean data value
   */
  private boolean isNullOrEmpty( HardwareModuleInfo hwPort ) {
    return (hwPort == null || hwPort.getDiagnosticData() == null || hwPort.getDiagnosticData().isEmpty());
  }


  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  @Override
  public int getColumnCount() {  
    return myColumnHeaders.length;
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  @Override
  public Object getValueAt( int row, int column ) {
    // The type and data are looked up before the bounds check, so both lookups must accept any row
    // index.
    MeasurementType myType = getMeasurementType( row );
    DiagnosticData diagnosticData = getDiagnosticData( row );
    // Out-of-range cells and the empty-data state (row count 0) both return an empty string.
    if( (row > getRowCount() - 1) || (row < 0) || (column > getColumnCount() - 1) || (column < 0) ) {
      return "";
    } else if( myHwPort == null ) {
      return "";
    } else if( column == MEASUREMENT_COLUMN ) {
      return myRowHeaders[row];
    } else if( diagnosticData != null ) {
      return getTableData( column, diagnosticData, myType );
    }
    return "";
  }

  /**
   * Returns the formatted value of the given column for the diagnostic data.
   * @param column
   * @param diagnosticData
   * @param measType
   * @return -  the measurementValue in correct format
   */
  private String getTableData( int column, DiagnosticData diagnosticData, MeasurementType measType ) {
    MeasurementValue currentValue = diagnosticData.getCurrentValue();
    if( column == OPT_CURRENT_COLUMN ) {
      // Unlike the min/max model, no unit is appended here; the display value depends only on
      // whether the type is a temperature.
      return RxTxMonitoringUtility.getDisplayValue( measType.isTemperature(), currentValue.getValue() );
    } else if( column == OPT_TIME_COLUMN ) {
      return getStringForTimeColumn( currentValue );
    }
    // MEASUREMENT_COLUMN and unknown columns give an empty string here; the name column is handled
    // by the caller.
    return "";
  }

  /*(non-Javadoc)
   * @see com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.AbstractRxTxMonitoringTableModel#createColumnHeaders()
   */
  @Override
  protected String[] createColumnHeaders() {
    // Three headers, matching MEASUREMENT_COLUMN, OPT_CURRENT_COLUMN and OPT_TIME_COLUMN in that
    // order.
    List<String> columnHeaders = new ArrayList<String>();
    columnHeaders.add( RxTxMonitoringUtility.getString( "RxTxMonitoring.CurrentValue.Measurements.Measurement_Text" ) );
    columnHeaders.add( RxTxMonitoringUtility.getString( "RxTxMonitoring.CurrentValue.Measurements.Current_Text" ) );
    columnHeaders.add( RxTxMonitoringUtility.getString( "RxTxMonitoring.CurrentValue.Measurements.TimeOnly_Text" ) );
    return columnHeaders.toArray( new String[columnHeaders.size()] );
  }
 
}
