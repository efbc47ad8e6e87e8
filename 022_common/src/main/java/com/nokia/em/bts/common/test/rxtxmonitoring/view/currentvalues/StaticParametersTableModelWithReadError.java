/*
 * Adds cell validation to the static-parameter table. The parameter-name column and any column
 * whose port is missing always count as valid. Any other cell is checked by reading that row's raw
 * parameter from the column's port. No cell is ever mandatory or missing.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.List;

public class StaticParametersTableModelWithReadError extends StaticParameterTableModel implements
    PValidatableTableModel {

  public StaticParametersTableModelWithReadError(List<StaticParameter> staticParameters,
      boolean shouldGetPortNameInSiteConf) {
    super(staticParameters, shouldGetPortNameInSiteConf);
  }

  @Override
  public boolean isMandatory(int row, int column) {
    return false;
  }

  @Override
  public boolean isValid(int row, int column) {
    if (column == PARAMETER_COLUMN) {
      return true;
    }
    HardwareModuleInfo port = getHWPort(column);
    if (port != null) {
      // An absent parameter becomes the empty string before the check. The raw value is checked
      // here, not the formatted display text.
      String value = port.getStaticParameter(myStaticParameters.get(row)).orElse("");
      return RxTxMonitoringUtility.isValidValue(value);
    }
    return true;
  }

  @Override
  public boolean isMissing(int row, int column) {
    return false;
  }

}
