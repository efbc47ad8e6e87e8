package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringContext;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticData;

/**
 * State of the model: Receiving (monitoring active)
 * 
 * @see RxTxMonitoringContext
 */
public final class RxTxMonitoringReceiving implements RxTxMonitoringState {

    /** The only instance of this state */
    public static final RxTxMonitoringReceiving state = new RxTxMonitoringReceiving();

    /**
     * Private so that the public static field stays the only instance of this state.
     */
    private RxTxMonitoringReceiving() {
        // prevents external instantiation
    }

    @Override
    public void triggerStartMonitoringEvent(final RxTxMonitoringContext context) {
        throw new IllegalStateException();
    }

    /**
     * Listeners hear about the pending stop before the abort, and the state moves to Stopping so
     * that the stopped or stop-failed reply that follows is accepted.
     */
    @Override
    public void triggerStopMonitoringEvent(final RxTxMonitoringContext context) {
        // Notify interested listeners
        context.fireMonitoringStopPending();
        // Abort the running monitoring scenario
        context.abortScenario();
        // Transit to "Stopping" state
        context.setState(RxTxMonitoringStopping.state);
    }

    @Override
    public void triggerSfpDiagnosticDataStartedEvent(final RxTxMonitoringContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void triggerSfpDiagnosticDataStartFailedEvent(final RxTxMonitoringContext context, final int errorCode) {
        throw new IllegalStateException();
    }

    @Override
    public void triggerSfpDiagnosticDataStoppedEvent(final RxTxMonitoringContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void triggerSfpDiagnosticDataStopFailedEvent(final RxTxMonitoringContext context, final int errorCode) {
        throw new IllegalStateException();
    }

    /**
     * Each data notification replaces the map in the context and then fires an update, so
     * listeners always read the newest data.
     */
    @Override
    public void triggerSfpDiagnosticDataReceivedEvent(final RxTxMonitoringContext context, final SFPDiagnosticData sfpData) {
        // Update Optical Interface MAP
        context.setOpticalInterfaceMap(sfpData);
        // Notify interested listeners about the data update
        context.fireDataUpdateEvent();
    }

    /**
     * An interruption drops monitoring entirely: the scenario is cleaned up and the state returns
     * to Idle with no stop reply awaited.
     */
    @Override
    public void triggerConnectionInterruptedEvent(final RxTxMonitoringContext context) {
        // Notify interested listeners
        context.fireConnectionInterruption();
        // clean up any remaining scenario resources for cleanliness
        context.cleanUpScenario();
        // Transit to "Idle" state
        context.setState(RxTxMonitoringIdle.state);
    }

    @Override
    public void triggerConnectionResumedEvent(final RxTxMonitoringContext context) {
        throw new IllegalStateException();
    }

    @Override
    public String toString() {
        return "State: Receiving";
    }
}
