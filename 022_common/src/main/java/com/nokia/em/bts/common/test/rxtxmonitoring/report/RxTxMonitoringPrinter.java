/*
 * Package-private contract for printing a monitoring model with a date. Print listeners can be
 * added and removed, and the current ones can be listed.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringModel;

import java.util.Date;
import java.util.List;

interface RxTxMonitoringPrinter {
  
  public void addListener( RxTxMonitoringPrintListener listener );
 
  public void removeListener( RxTxMonitoringPrintListener listener );
 
  public List<RxTxMonitoringPrintListener> getListeners();
 
  public void print( RxTxMonitoringModel model, Date date );
}
