/*
 * Receives full and single-link data updates and the subscription event sent when a listener is
 * added.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

public interface RxTxMonitoringModelListener {

    void onDataUpdate(DataUpdateEvent e);
    
    void onSpecificDataUpdate(SpecificDataUpdateEvent e);
    
    void onSubscribe(ModelSubscriptionEvent e);
    
}
