/*
 * Contract for a static-parameter table that is refilled from two hardware ports and gives a
 * header name per column.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;

import javax.swing.table.AbstractTableModel;

public interface RxTxMonitoringStaticParameterTableModel {

  AbstractTableModel getTableModel();

  void updateTableData(HardwareModuleInfo hwPort1, HardwareModuleInfo hwPort2);

  String getHeaderName(int column);
}
