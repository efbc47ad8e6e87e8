package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringContext;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticData;

/**
 * State of the model: Stopping (waiting the scenario to complete before returning to the idle state)
 * 
 * @see RxTxMonitoringContext
 */
public final class RxTxMonitoringStopping implements RxTxMonitoringState {

    /** The only instance of this state */
    public static final RxTxMonitoringStopping state = new RxTxMonitoringStopping();

    /**
     * Private so that the public static field stays the only instance of this state.
     */
    private RxTxMonitoringStopping() {
        // prevents external instantiation
    }

    @Override
    public void triggerStartMonitoringEvent(final RxTxMonitoringContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void triggerStopMonitoringEvent(final RxTxMonitoringContext context) {
        throw new IllegalStateException();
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
        // Notify interested listeners
        context.fireMonitoringStopSuccess();
        // Transit to "Idle" state
        context.setState(RxTxMonitoringIdle.state);
    }

    /**
     * A failed stop returns to Receiving, since the scenario is taken to be still running; code 68
     * is reported as a timeout, any other as a failure.
     */
    @Override
    public void triggerSfpDiagnosticDataStopFailedEvent(final RxTxMonitoringContext context, final int errorCode) {
        // Notify interested listeners; error code 68 means a timeout
        if (errorCode == 68) {
            context.fireMonitoringStopTimeout();
        } else {
            context.fireMonitoringStopFailure();
        }
        // Transit to "Receiving" state
        context.setState(RxTxMonitoringReceiving.state);
    }

    /**
     * Data can still arrive while the stop is pending, so it is stored and forwarded just as in
     * Receiving.
     */
    @Override
    public void triggerSfpDiagnosticDataReceivedEvent(final RxTxMonitoringContext context, final SFPDiagnosticData sfpData) {
        // Update Optical interface MAP with the latest data received
        context.setOpticalInterfaceMap(sfpData);
        // Notify interested listeners about the data update
        context.fireDataUpdateEvent();
    }

    /**
     * An interruption ends the wait for the stop reply, cleans up and goes to Idle without any
     * stop event being fired.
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
        return "State: Stopping";
    }
}
