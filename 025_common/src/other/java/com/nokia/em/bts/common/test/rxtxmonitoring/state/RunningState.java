/*
 * Singleton state reached from FaultState.calibrate after the hardware reset. Only prepareTest,
 * attachResult and reset are accepted: prepareTest prepares the hardware, starts the measurement
 * and moves to PausedState, results are stored and shown, and reset clears data and returns to
 * IdleState. Every other operation throws IllegalStateException.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitoringContext;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpData;

public final class RunningState implements TestState {

    private RunningState() {
    }

    public static final RunningState INSTANCE = new RunningState();
    private static final String stateName = "";

    /**
     * The hardware is prepared before the measurement starts, and the state changes only after
     * both calls return, so an exception from either one leaves the test in RunningState.
     */
    public void prepareTest(final MonitoringContext test) {
        test.prepareHardware();
        test.startMeasurement();
        test.setState(PausedState.INSTANCE);
    }

    public void abort(final MonitoringContext test) {
        throw new IllegalStateException();
    }

    public void attachResult(final MonitoringContext test, final SfpData data) {
        test.storeResult(data);
        test.updateView();
    }

    @Override
    public void handleOption(final MonitoringContext test, final int option) {
        throw new IllegalStateException();
    }

    public void handleCommand(final MonitoringContext test, final int command) {
        throw new IllegalStateException();
    }

    /**
     * Data is cleared and the change is announced before the switch to IdleState.
     */
    public void reset(final MonitoringContext test) {
        test.clearData();
        test.notifyStateChanged();
        test.setState(IdleState.INSTANCE);
    }

    public void startTest(final MonitoringContext test) {
        throw new IllegalStateException();
    }

    public void stopTest(final MonitoringContext test) {
        throw new IllegalStateException();
    }

    public void calibrate(final MonitoringContext test) {
        throw new IllegalStateException();
    }

    @Override
    public String toString() {
        return stateName;
    }
}
