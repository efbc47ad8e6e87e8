/*
 * Lets state objects drive the model: they swap the current state, fire listener notifications for
 * each start and stop outcome, load parsed diagnostic data, and run, abort or clean up the
 * monitoring scenario. RxTxMonitoringModel implements it and passes itself to every state trigger.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.test.rxtxmonitoring.state.RxTxMonitoringState;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticData;

public interface RxTxMonitoringContext {
    
    void setState(RxTxMonitoringState state);
    
    RxTxMonitoringState getState();
    
    void fireMonitoringStartPending();
    
    void fireMonitoringStopPending();
    
    void fireMonitoringStartSuccess();
    
    void fireMonitoringStartTimeout();
    
    void fireMonitoringStartFailure();
    
    void fireMonitoringStopSuccess();
    
    void fireMonitoringStopTimeout();
    
    void fireMonitoringStopFailure();
    
    void setOpticalInterfaceMap(SFPDiagnosticData data);
    
    void fireConnectionInterruption();
    
    void fireDataUpdateEvent();
    
    void executeScenario();
    
    void abortScenario();
    
    void cleanUpScenario();

    /**
     * In RxTxMonitoringModel this replaces the interface map with a new empty one and returns
     * nothing.
     */
    void updateAndGetOpticalInterfaceMap();
    
}
