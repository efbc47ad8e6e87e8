package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringContext;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticData;

/**
 * State of the model: Starting (scenario in progress before monitoring becomes active)
 * 
 * @see RxTxMonitoringContext
 */
public final class RxTxMonitoringStarting implements RxTxMonitoringState {

    /** The only instance of this state */
    public static final RxTxMonitoringStarting state = new RxTxMonitoringStarting();

    /**
     * Private so that the public static field stays the only instance of this state.
     */
    private RxTxMonitoringStarting() {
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

    /**
     * Only the started reply moves the model into Receiving; before it, data notifications are
     * ignored.
     */
    @Override
    public void triggerSfpDiagnosticDataStartedEvent(final RxTxMonitoringContext context) {
        // Notify interested listeners
        context.fireMonitoringStartSuccess();
        // Transit to "Receiving" state
        context.setState(RxTxMonitoringReceiving.state);
    }

    /**
     * Error code 68 is reported as a timeout, every other code as a plain failure; either way the
     * model returns to Idle, so a new start is allowed.
     */
    @Override
    public void triggerSfpDiagnosticDataStartFailedEvent(final RxTxMonitoringContext context, final int errorCode) {
        // Notify interested listeners; error code 68 means a timeout
        if (errorCode == 68) {
            context.fireMonitoringStartTimeout();
        } else {
            context.fireMonitoringStartFailure();
        }
        // Transit to "Idle" state
        context.setState(RxTxMonitoringIdle.state);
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
     * A lost connection during start cleans up the half-started scenario and goes back to Idle; a
     * start reply arriving afterwards would throw in Idle.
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
        return "State: Starting";
    }
}
