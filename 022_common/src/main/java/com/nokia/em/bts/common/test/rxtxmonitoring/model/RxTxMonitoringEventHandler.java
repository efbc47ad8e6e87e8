/*
 * Default listener that writes monitoring start and stop notifications to the event log through
 * StaticInfo.addEvent, using texts that RxTxMonitoringUtility looks up by key. Data updates,
 * subscription, connection interruption and snapshot-mode errors produce no entry here, and
 * subclasses can override those hooks or addEvent itself.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;

public class RxTxMonitoringEventHandler implements RxTxMonitoringModelEventListener {
    
    @Override
    public void onDataUpdate(DataUpdateEvent e) {}

    @Override
    public void onSpecificDataUpdate(SpecificDataUpdateEvent e) {}

    @Override
    public void onMonitoringStartPending() {
        addEvent(RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringStarting"));
    }

    @Override
    public void onMonitoringStartFailure() {
        addEvent(RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringCannotStart"));
    }

    @Override
    public void onMonitoringStartSuccess() {
        addEvent(RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringStarted"));
    }

    @Override
    public void onMonitoringStopPending() {
        addEvent(RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringStopping"));
    }

    @Override
    public void onMonitoringStopSuccess() {
        addEvent(RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringStopped"));
    }

    @Override
    public void onMonitoringStopFailure() {
        addEvent(RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringCannotStop"));
    }

    /**
     * No log entry is written on connection interruption.
     */
    @Override
    public void onConnectionInterruption() {}

    /**
     * A start timeout logs the same text as a start failure, so the log does not tell the two
     * apart.
     */
    @Override
    public void onMonitoringStartTimeout() {
        addEvent(RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringCannotStart"));
    }

    /**
     * A stop timeout likewise reuses the stop-failure text.
     */
    @Override
    public void onMonitoringStopTimeout() {
        addEvent(RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringCannotStop"));
    }

    @Override
    public void onSubscribe(ModelSubscriptionEvent e) {}

    @Override
    public void onSnapshotModeError() {}
    
    /**
     * Every logging hook in this class goes through here; it passes null and false as
     * StaticInfo.addEvent's other two arguments.
     */
    protected void addEvent(String text) {
        StaticInfo.addEvent(text, null, false);
    }
    
}
