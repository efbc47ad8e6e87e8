/*
 * Callback that receives a finished RxTxMonitoringPrintableDoc through printReady.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

public interface RxTxMonitoringPrintListener {

    public void printReady(RxTxMonitoringPrintableDoc report);
}
