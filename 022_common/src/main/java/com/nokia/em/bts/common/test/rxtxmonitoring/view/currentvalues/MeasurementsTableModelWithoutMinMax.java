/*
 * Backs a measurements table that shows only current values, with no minimum or maximum columns,
 * and marks cells valid or invalid for the validating table. The headers are the measurement name
 * followed by the pair current value and timestamp, repeated twice. Validation reuses the parent's
 * lookup of diagnostic data per cell and hands the current value to
 * RxTxMonitoringUtility.isValidValue.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementValue;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.List;

public class MeasurementsTableModelWithoutMinMax extends MeasurementsTableModel implements PValidatableTableModel {

  public MeasurementsTableModelWithoutMinMax(List<MeasurementType> measurementTypes) {
    super(measurementTypes);
  }

  @Override
  protected String[] createColumnHeaders() {
    List<String> columnHeaders = new ArrayList<>();
    // The timestamp header gets the current timezone text filled in, and both copies of each
    // header reuse the same strings.
    String current = getString("RxTxMonitoring.CurrentValue.Measurements.Current_Text");
    String timestamp = TextUtils.format("RxTxMonitoring.CurrentValue.Measurements.Time_Text",
        TimeInfo.getTimezoneText());
    columnHeaders.add(getString("RxTxMonitoring.CurrentValue.Measurements.Measurement_Text"));
    columnHeaders.add(current);
    columnHeaders.add(timestamp);
    columnHeaders.add(current);
    columnHeaders.add(timestamp);
    return columnHeaders.toArray(new String[columnHeaders.size()]);
  }

  @Override
  public boolean isMandatory(int row, int column) {
    return false;
  }

  @Override
  public boolean isValid(int row, int column) {
    DiagnosticData diagnosticData = getDiagnosticData(row, column);
    // A cell with no diagnostic data is never flagged as invalid.
    if (diagnosticData != null) {
      return RxTxMonitoringUtility.isValidValue(getCurrentValue(diagnosticData, column));
    }
    return true;
  }

  @Override
  public boolean isMissing(int row, int column) {
    return false;
  }

  private String getCurrentValue(DiagnosticData diagnosticData, int column) {
    MeasurementValue currentValue = diagnosticData.getCurrentValue();
    // For a column that is not a current-value column, the empty string is what gets checked, so
    // only current-value cells are judged on their real value.
    if (isCurrentValueColumn(column)) {
      return currentValue.getValue();
    }
    return "";
  }
}
