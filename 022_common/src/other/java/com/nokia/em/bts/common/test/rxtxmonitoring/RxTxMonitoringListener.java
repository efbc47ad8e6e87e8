package com.nokia.em.bts.common.test.rxtxmonitoring;

/**
 * Notified when new monitoring data is received
 */
public interface RxTxMonitoringListener
{
    /**
     * Called after the optical interface data is replaced or cleared, so listeners reload
     * everything rather than handle a change.
     */
    public void monitoringDataReceived();
}
