/*
 * Singleton starting state of the monitoring test. startTest clears earlier results, starts the
 * timer and hands over to FaultState, while stopTest stops the measurement and refreshes the view
 * without leaving this state. Preparing, calibrating, aborting, options and commands all throw
 * IllegalStateException here, and measurement results are dropped.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitoringContext;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpData;

public final class IdleState implements TestState {

    private IdleState() {
    }

    public static final IdleState INSTANCE = new IdleState();

    /**
     * Mutable static flag shared by all states: FaultState and PausedState read it and FaultState
     * flips it, so its value carries over from one test run to the next.
     */
    public static boolean toggled;
    private static final String stateName = "";

    public void startTest(final MonitoringContext test) {
        test.clearResults();
        test.startTimer();
        test.setState(FaultState.INSTANCE);
    }

    public void prepareTest(final MonitoringContext test) {
        throw new IllegalStateException();
    }

    public void calibrate(final MonitoringContext test) {
        throw new IllegalStateException();
    }


    public void abort(final MonitoringContext test) {
        throw new IllegalStateException();
    }

    public void stopTest(final MonitoringContext test) {
        test.stopMeasurement();
        test.updateView();
    }

    public void attachResult(final MonitoringContext test, final SfpData data) {
        // Ignore measurement results in this state
    }

    @Override
    public void handleOption(final MonitoringContext test, final int option) {
        throw new IllegalStateException();
    }

    public void handleCommand(final MonitoringContext test, final int command) {
        throw new IllegalStateException();
    }

    /**
     * Unlike the other states, reset does not call setState, because the test is already idle.
     */
    public void reset(final MonitoringContext test) {
        test.clearData();
        test.notifyStateChanged();
    }

    @Override
    public String toString() {
        return stateName;
    }

}
