/*
 * Adds lifecycle hooks to the data listener: pending, success, failure and timeout for start and
 * stop, plus connection interruption and snapshot-mode errors, all fired by RxTxMonitoringModel.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

public interface RxTxMonitoringModelEventListener extends RxTxMonitoringModelListener {

    void onMonitoringStartPending();

    void onMonitoringStartFailure();

    void onMonitoringStartSuccess();

    void onMonitoringStopPending();

    void onMonitoringStopSuccess();

    void onMonitoringStopFailure();

    void onConnectionInterruption();
    
    void onMonitoringStartTimeout();

    void onMonitoringStopTimeout();

    void onSnapshotModeError();

}
