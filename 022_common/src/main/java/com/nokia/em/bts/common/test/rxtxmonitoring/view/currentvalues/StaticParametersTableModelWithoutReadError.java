/*
 * Static-parameter table that shows each value with its unit attached and is filled only when both
 * ports are present.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringMeasurementFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;

import java.util.List;

public class StaticParametersTableModelWithoutReadError extends StaticParameterTableModel {

  private RxTxMonitoringMeasurementFormatter myMeasurementFormatter;

  public StaticParametersTableModelWithoutReadError(List<StaticParameter> staticParameters) {
    // Port names are always looked up with the site-configuration flag set to true.
    super(staticParameters, true);
    // With two ports required, getRowCount returns 0 until both ports are non-null.
    this.requiredHwPort = 2;
    this.myMeasurementFormatter = new RxTxMonitoringMeasurementFormatter();
  }


  @Override
  public String getStaticParameterValue(HardwareModuleInfo port, StaticParameter staticParam) {
    // A missing unit becomes the empty string, and the formatter decides whether the unit is
    // appended to the value.
    String measurementUnit = port.getStaticParameterUnit(staticParam).orElse("");
    return myMeasurementFormatter
        .appendUnitToValidValue(port.getStaticParameter(staticParam).orElse(""),
            measurementUnit);
  }
}
