/*
 * Declares one operation: writing a report of a monitoring model to an output stream.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringModel;

import java.io.OutputStream;

/**
 * Saver interface
 */
public interface RxTxMonitoringReportSaver {

  void save( RxTxMonitoringModel toPrint, OutputStream stream );

}
