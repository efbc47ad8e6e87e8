package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.pm.PmChartModel;
import com.nokia.em.bts.trs.model.pm.PmMeasurement;
import com.nokia.em.bts.trs.model.pm.PmMeasurementProperty;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.table.PTableCellRenderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.TimeZone;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Table model for the PM measurement table.
 *
 */

public class PmMeasurementTableModel
    extends AbstractTableModel {

  /** Resource bundle */
  private ResourceBundle myResourceBundle;

  /** currently used model objects */
  private Object myModel;

  /** All measurement objects for the PI objects of the ChartModel. */
  private List<PmMeasurement> myPmMeasurements = new ArrayList<PmMeasurement>();

  /** All measurement properties for the PI objects of the ChartModel. */
  private List<PmMeasurementProperty> myPmMeasurementProperties =
    new ArrayList<PmMeasurementProperty>();

  /** The times of the first PmMeasurement object. */
  private List<Date> myMeasurementSampleTimes = new ArrayList<Date>();

  /** Columns for showing the measurement values. */
  private List<TableColumn> myPmTableColumns = new ArrayList<TableColumn>();

  /** Special column for sample index (1, ...). */
  private TableColumn mySampleIndexColumn;

  /** Special column for measurement times. */
  private TableColumn mySampleTimeColumn;

  /** Measurement table. */
  private JTable myTable;

  /** Threshold values */
  private Map<PmMeasurement, Object> myThresholdValues = new HashMap<PmMeasurement, Object>();

  /**
   * Parent control, used to ask whether the product is WN and which transport mode is current when
   * columns are built.
   */
  private PmMeasurementPropertyControl myControl;

  /** model index of index column */
  public static final int SAMPLE_INDEX_COLUMN_INDEX = 90;

  /** model index of time column */
  public static final int SAMPLE_TIME_COLUMN_INDEX = 91;

  /**
   * Shown in a cell when a measurement column has no value for that row, since measurements can
   * hold different numbers of samples.
   */
  private static final String VALUE_NOT_FOUND = "-";

  /** base key for referencing PM descriptions */
  private static final String MEASUREMENT_KEY_START = "PmGui.PmMeasurement_";

  /** end key for referencing PM descriptions */
  private static final String MEASUREMENT_KEY_END = "_Text";

  /** tool tip text for SDH/SONET channel Carrier Violation (CV) column */
  private String myCvColumnToolTipText;

  /**
   * Constructor.
   */
  public PmMeasurementTableModel(PmMeasurementPropertyControl control) {
    super();
    myControl = control;
    // The bundle must be loaded before initTableColumns and initTexts run, because both read their
    // texts from it.
    myResourceBundle = I18n.getI18n().getBundle(this.getClass());
    initTableColumns();
    initTexts();
  }

  /*********************************************************************************************/

  private void initTableColumns() {
    // index column

    mySampleIndexColumn = new TableColumn(SAMPLE_INDEX_COLUMN_INDEX);
    // The resource holds a character count, not pixels: Integer.parseInt turns it into a number
    // and GuiHelper turns that into a width. A non-numeric value throws NumberFormatException from
    // the constructor.
    int myColumnWidth = GuiHelper.getRequiredTextWidth(
                            Integer.parseInt(myResourceBundle.getString("PmGui.PmMeasurementTableModel_NumberColumnWidth_Text")));
    mySampleIndexColumn.setMaxWidth(myColumnWidth);
    mySampleIndexColumn.setPreferredWidth(myColumnWidth);
    mySampleIndexColumn.setCellRenderer(new PTableCellRenderer.UIResource(4));

    // time column

    mySampleTimeColumn = new TableColumn(SAMPLE_TIME_COLUMN_INDEX);
    mySampleTimeColumn.setHeaderValue(myResourceBundle.getString("PmGui.PmMeasurementTableModel_TimeColumnTitle_Text"));
    myColumnWidth = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("PmGui.PmMeasurementTableModel_TimeColumnWidth_Text")));
    mySampleTimeColumn.setPreferredWidth(myColumnWidth);
    mySampleTimeColumn.setMinWidth(myColumnWidth);

  }

  /*********************************************************************************************/

  /**
   * Initialize the tool tip text.
   *
   */
  private void initTexts() {

    String resourceKey = "PmGui.PmMeasurementTableModel_CvColumnToolTip_Text";

    myCvColumnToolTipText = myResourceBundle.getString(resourceKey);
  }

  /*********************************************************************************************/

  /**
   * Destroy all references.
   */
  public void destroy() {
    // Sets the lists to null, so calling any other method after destroy can throw
    // NullPointerException. myPmMeasurementProperties is left alone here.
    if (myPmTableColumns != null) {
      myPmTableColumns.clear();
      myPmTableColumns = null;
      myTable = null;
    }
    myResourceBundle = null;
    myModel = null;
    myPmMeasurements.clear();
    myPmMeasurements = null;
    myThresholdValues.clear();
    myThresholdValues = null;
    myMeasurementSampleTimes.clear();
    myMeasurementSampleTimes = null;

  }

  /*********************************************************************************************/

  /**
   * Clears this model.
   */
  public void clear() {
    // Column objects, sample times and measurement properties stay as they are, so the table keeps
    // its columns until the next setUsedModel.
    myModel = null;
    myPmMeasurements.clear();
    myThresholdValues.clear();
  }

  /*********************************************************************************************/

  /**
   * Sets the used model object and updates the table columns, threshold
   * values and sample times.
   *
   * @param theModel the model for which PM data must be shown
   * @param theUpdateTable not evaluated
   */
  public void setUsedModel(Object theModel, boolean theUpdateTable) {

    // theModel must be a List of PmChartModel, or the cast in the loop fails with
    // ClassCastException. theUpdateTable is ignored.
    myModel = theModel;
    myPmMeasurements.clear();
    myPmMeasurementProperties.clear();
    for (Iterator<PmChartModel> iter = ((List<PmChartModel>) myModel).iterator();
         iter.hasNext(); ) {
      PmChartModel chartModel = iter.next();
      myPmMeasurements.addAll(chartModel.getPmMeasurements());
      myPmMeasurementProperties.addAll(chartModel.getPIDatasMap().values());
    }

    // Columns are built before threshold and time values are filled in, and the rows are repainted
    // only at the end. setTable must already have been called, or myTable is null.
    updateTableColumns();
    if (myPmMeasurements.size() > 0) {
      // The time zone is added to the header only when measurements exist. A new header with no
      // suffix is made each time in updateTableColumns.
      TimeZone tz = PmPropertiesControlBase.theMeasurementDateTimeFormatter.getTimeZone();
      mySampleTimeColumn.setHeaderValue(myResourceBundle.getString("PmGui.PmMeasurementTableModel_TimeColumnTitle_Text")
                                        +
                                        PAlarmUtils.getTimezoneText(tz));
    }
    updateThresholdValues();
    updateTimeColumnValues();

    fireTableDataChanged();
  }

  /**
   * Get the identifier of the column for the given model column index.
   *
   * @param columnIndex the column index in the model
   * @return column identifier
   */
  private String getMeasurementID(int columnIndex) {

    // look in all measurement columns

    for (TableColumn tableColumn : myPmTableColumns) {

      if (tableColumn.getModelIndex() == columnIndex) {

        // found column

        return (String) tableColumn.getIdentifier();
      }
    }

    // Fallback treats the number as a position in the column list, not a model index. It is
    // reached only when no column has that model index.
    if ((columnIndex > 1) && (columnIndex <= myPmTableColumns.size()-1)) {

      // PM values must return its identifier (see updateTableColumns())

      return myPmTableColumns.get(columnIndex).getIdentifier().toString();
    }
    else {

      // invalid column index or non-PM column

      return null;
    }
  }

  /**
   * Get the tool tip for a measurement column.
   *
   * @param columnIndex column index
   *
   * @return tool tip description text
   */
  public String getMeasurementColumnToolTip(int columnIndex) {

    String myDescription = null;
    String name          = getMeasurementID(columnIndex);

    if (name != null) {
      try {
        // Type 103 is checked as it stands. The CV tooltip applies only when myModel is an
        // SdhInterface. setUsedModel stores a List there, so in that case this branch is not
        // taken.
        if (   ((name.equals("bbeB215")) || (name.equals("M5102C7")))
            && (myModel instanceof SdhInterface)
            && (((SdhInterface) myModel).getType() == 103)) {

          // show explanation for "Carrier Violation" for SDH and Sonet

          myDescription = myCvColumnToolTipText;
        }
        else {

          // other column

          String key = MEASUREMENT_KEY_START + name + MEASUREMENT_KEY_END;

          // Builds the key from the counter id, for example "PmGui.PmMeasurement_" + "M5102C7" +
          // "_Text".
          myDescription = myResourceBundle.getString(key);
        }
      }
      catch (MissingResourceException e) {

        // If this fallback key is missing too, MissingResourceException reaches the caller.
        myDescription = myResourceBundle.getString("PmGui.PmMeasurement_Unknown_Text");
      }
    }

    return myDescription;
  }

  /*********************************************************************************************/

  /**
   * Sets the measurement table to which the columns are added.
   *
   * @param table the main measurement table
   */
  public void setTable(JTable table) {
    myTable = table;
  }

  /*********************************************************************************************/

  /**
   * @see AbstractTableModel#getColumnCount()
   */
  public int getColumnCount() {
    // Counts the index and time columns as well as one column per PM property that is shown.
    return myPmTableColumns.size();
  }

  /**
   * @see AbstractTableModel#getColumnName(int)
   */
  public String getColumnName(int columnIndex) {
    String name;
    try {
      // Reads the header by position in the column list, not by model index, so it may not match
      // the model indexes 90 and 91.
      name = (String) myPmTableColumns.get(columnIndex).getHeaderValue();
    }
    catch (IndexOutOfBoundsException e) {
      name = "";
    }
    return name;
  }

  /**
   * Index and time columns hold strings, all other columns hold long values.
   *
   * @see AbstractTableModel#getColumnClass(int)
   */
  public Class<?> getColumnClass(int columnIndex) {
    Class<?> cls;
    switch (columnIndex) {
      // The index and time columns use model indexes 90 and 91, so PM tabular indexes must not use
      // those values, or they would be typed as String.
      case SAMPLE_INDEX_COLUMN_INDEX:
      case SAMPLE_TIME_COLUMN_INDEX:
        cls = String.class;
        break;
      default:
        cls = Long.class;
    }
    return cls;
  }

  /**
   * @see AbstractTableModel#getRowCount()
   */
  public int getRowCount() {
    // The row count is the length of the longest series among measurements that are not destroyed.
    // It is 0 when there are none.
    int rowCount = 0;
    for (PmMeasurement pmMeasurement : myPmMeasurements) {
      if (!pmMeasurement.isDestroyed()) {
        int count = (pmMeasurement.getValues()).size();
        if (count > rowCount) {
          rowCount = count;
        }
      }
    }
    return rowCount;
  }

  /**
   * @see AbstractTableModel#getValueAt(int, int)
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object value = VALUE_NOT_FOUND;

    if (columnIndex == SAMPLE_INDEX_COLUMN_INDEX) {
      // Rows are numbered from 1, so row 0 shows "1".
      return String.valueOf(rowIndex + 1);
    }

    if (columnIndex == SAMPLE_TIME_COLUMN_INDEX) {
      // myPmMeasurements.get(0).getTimes() would provide java.util.Date objects
      if (rowIndex >= (myPmMeasurements.get(0).getTimes()).size()) {
        return VALUE_NOT_FOUND;
      }
      Date time = (myPmMeasurements.get(0).getTimes()).get(rowIndex);
      value = PmPropertiesControlBase.theMeasurementDateTimeFormatter.format(time);
      return value;
    }

    // Finds the measurement by PM tabular index. A column with no matching property shows "-".
    PmMeasurement measurement = findMeasurement(columnIndex);
    if (measurement != null) {
      try {
        value = measurement.getValues().get(rowIndex);
      }
      catch (IndexOutOfBoundsException ex) {
        // no value for this row
        value = VALUE_NOT_FOUND;
      }
    }

    return value;
  }

  /**
   * Check whether the value at the given column, row is over the
   * threshold.
   *
   * @param column column index in model
   * @param row row index in model
   * @return true if over threshold
   */
  protected boolean isValueOverThreshold(int column, int row) {
    PmMeasurement measurement = getPmMeasurementByColumnIndex(column);
    if (measurement != null && myThresholdValues.containsKey(measurement)) {
      // Unlike getValueAt, there is no bounds guard. A row beyond this measurement's values throws
      // IndexOutOfBoundsException, and a non-Long value throws ClassCastException.
      Long value = measurement.getValues().get(row);
      Object thresholdObj = myThresholdValues.get(measurement);
      if (thresholdObj instanceof java.util.List) {
        // Threshold values vary from row to row
        Integer threshold = ((java.util.List<Integer>) thresholdObj).get(row);
        // For connsucpathcnt a lower value is the breach, so the comparison is reversed. This is
        // done only when the thresholds are given per row.
        if (measurement.getName().equals("connsucpathcnt")) {
          return value < threshold.intValue();
        }
        else {
          return value > threshold.intValue();
        }
      }
      else {
        // All threshold values are the same
        double threshold = ((Number) thresholdObj).doubleValue();
        // A single threshold is compared as a double, so a value of 10 against a threshold of 9.5
        // counts as over it.
        return value > threshold;
      }
    }
    return false;
  }

  /*********************************************************************************************/

  /**
   * Find the measurement for the tabular index.
   *
   * @param columnIndex the index of the column in the MeasurementFile
   * @return a measurement or null if columnIndex is out of bounds
   */
  private PmMeasurement findMeasurement(int columnIndex) {
    for (PmMeasurementProperty propertyPi : myPmMeasurementProperties) {
      // Returns the first property with this tabular index. Later duplicates are never reached.
      if (propertyPi.getTabularIndex() == columnIndex) {
        return propertyPi.getPmMeasurement();
      }
    }
    return null;
  }

  /*********************************************************************************************/

  /**
   * Update the table columns for the PM measurements.
   */
  private void updateTableColumns() {

    // Old columns must be taken out of the JTable before the list is cleared, or they would stay
    // visible. initTableColumns creates new index and time column objects each time.
    removeTableColumns();
    initTableColumns();
    myPmTableColumns.add(mySampleIndexColumn);
    myPmTableColumns.add(mySampleTimeColumn);
    myTable.addColumn(mySampleIndexColumn);
    myTable.addColumn(mySampleTimeColumn);

    // Create column for PM objects

    for (PmMeasurementProperty prop : myPmMeasurementProperties) {
      // for WN products M5110C8 is only shown in ATM over Ethernet transport mode

      if (!myControl.getMainControl().isWnProduct()
          ||
      (myControl.getMainControl().getCurrentTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET)
          ||
          !prop.getCounterId().equalsIgnoreCase("M5110C8")) {
        // The column's model index is the PM tabular index, and findMeasurement later uses it to
        // look up values. The counter id becomes the identifier used for tooltips and threshold
        // lookup.
        TableColumn column = new TableColumn(prop.getTabularIndex());
        column.setIdentifier(prop.getCounterId());
        column.setHeaderValue(prop.getLegend());
        myPmTableColumns.add(column);
        myTable.addColumn(column);
      }
    }

  }

  /*********************************************************************************************/

  /**
   * Remove old columns (all current columns).
   */
  private void removeTableColumns() {
    for (TableColumn tableColumn : myPmTableColumns) {
      myTable.removeColumn(tableColumn);
    }
    myPmTableColumns.clear();
  }

  /*********************************************************************************************/

  /**
   * Update the sample times from the first measurement.
   * Only needed if using PmMeasurement.getTimes()
   */
  private void updateTimeColumnValues() {
    // Sample times come only from the first measurement. The other measurements are assumed to
    // share them.
    myMeasurementSampleTimes.clear();
    if (myPmMeasurements.size() > 0) {

      PmMeasurement pmMeasurement = myPmMeasurements.get(0);
      myMeasurementSampleTimes.addAll(pmMeasurement.getTimes());
    }
  }

  /*********************************************************************************************/

  /**
   * Update all threshold values.
   */
  private void updateThresholdValues() {
    // Entries are added but never removed here. Outdated keys are dropped only by clear() or
    // destroy().
    for (Iterator<PmMeasurement> iter = myPmMeasurements.iterator(); iter.hasNext(); ) {
      PmMeasurement pmMeasurement = iter.next();
      // Store threshold values for each PM value
      if (PmPropertiesControlBase.hasThresholdValues(pmMeasurement.getAssociatedModelObject())) {
        // Performance Indicator with threshold values
        Object thresholdObj = PmPropertiesControlBase.getThresholdValue(pmMeasurement);

        // A null threshold is not stored, so isValueOverThreshold returns false for that
        // measurement.
        if (thresholdObj != null) {
          myThresholdValues.put(pmMeasurement, thresholdObj);
        }
      }
    }
  }

  /*********************************************************************************************/

  /**
   * Returns the measurement for a column index in the table
   *
   * @param columnIndex the index of the column in the table
   * @return the according measurement
   */
  private PmMeasurement getPmMeasurementByColumnIndex(int columnIndex) {
    PmMeasurement pmMeasurement = null;
    String name = getMeasurementID(columnIndex);
    if (name != null) {
      for (Iterator<PmMeasurement> iter = myPmMeasurements.iterator(); iter.hasNext(); ) {
        PmMeasurement candidate = iter.next();
        // Matches the column identifier to the counter id, and the first match wins. A null
        // counter id on a candidate throws NullPointerException.
        if (candidate.getCounterId().equals(name)) {
          pmMeasurement = candidate;
          break;
        }
      }
    }
    return pmMeasurement;
  }

}
