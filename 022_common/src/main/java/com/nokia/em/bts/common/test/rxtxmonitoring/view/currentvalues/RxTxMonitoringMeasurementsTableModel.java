/*
 * Contract for a measurements table model that can be refilled from two hardware ports and reports
 * which columns hold each link's current values and times.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;

public interface RxTxMonitoringMeasurementsTableModel {

  AbstractRxTxMonitoringTableModel getTableModel();

  void updateTableData(HardwareModuleInfo hwPort1, HardwareModuleInfo hwPort2);

  int getStartLinkCurrentColumn();

  int getEndLinkCurrentColumn();

  int getStartLinkTimeColumn();

  int getEndLinkTimeColumn();

}
