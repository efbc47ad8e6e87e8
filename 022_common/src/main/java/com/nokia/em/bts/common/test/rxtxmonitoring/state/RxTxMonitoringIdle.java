package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringContext;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticData;

/**
 * State of the model: Idle (not monitoring)
 * 
 * @see RxTxMonitoringContext
 */
public final class RxTxMonitoringIdle implements RxTxMonitoringState {

    /** The only instance of this state */
    public static final RxTxMonitoringIdle state = new RxTxMonitoringIdle();

    /**
     * Private so that the public static field stays the only instance; the context holds states by
     * reference and every handler keeps no fields of its own.
     */
    private RxTxMonitoringIdle() {
        // prevents external instantiation
    }

    /**
     * Order matters here: the scenario is launched first, then listeners hear that the start is
     * pending, and only then does the state become Starting, so the started or start-failed reply
     * is handled in Starting.
     */
    @Override
    public void triggerStartMonitoringEvent(final RxTxMonitoringContext context) {
        // Start the monitoring scenario
        context.executeScenario();
        // Notify interested listeners
        context.fireMonitoringStartPending();
        // Transition to "Starting" state to wait for the scenario to complete
        context.setState(RxTxMonitoringStarting.state);
    }

    @Override
    public void triggerStopMonitoringEvent(final RxTxMonitoringContext context) {
        // Stop is only valid while Receiving; in Idle nothing is running, so every scenario reply
        // except data received is an error.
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
        throw new IllegalStateException();
    }

    @Override
    public void triggerSfpDiagnosticDataStopFailedEvent(final RxTxMonitoringContext context, final int errorCode) {
        throw new IllegalStateException();
    }

    @Override
    public void triggerSfpDiagnosticDataReceivedEvent(final RxTxMonitoringContext context, final SFPDiagnosticData sfpData) {
        // data notifications are ignored in this state
    }

    /**
     * Idle stays Idle after an interruption; the scenario is still cleaned up in case anything is
     * left over.
     */
    @Override
    public void triggerConnectionInterruptedEvent(final RxTxMonitoringContext context) {
        // Notify interested listeners
        context.fireConnectionInterruption();
        // clean up any remaining scenario resources for cleanliness
        context.cleanUpScenario();
    }

    /**
     * The map is refreshed from the context, not from incoming data, and listeners are told even
     * though monitoring is not running.
     */
    @Override
    public void triggerConnectionResumedEvent(final RxTxMonitoringContext context) {
        // Refresh the optical interface map and notify interested listeners
        context.updateAndGetOpticalInterfaceMap();
        context.fireDataUpdateEvent();
        // no state transition
    }

    @Override
    public String toString() {
        return "State: Idle";
    }
}
