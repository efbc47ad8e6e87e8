/*
 * Singleton state entered after RunningState.prepareTest has started a measurement. Results are
 * still stored and shown, an option code resumes into RunningState, abort cancels the measurement
 * and returns to IdleState, and reset also ends in IdleState. Starting, preparing, calibrating,
 * stopping and commands throw IllegalStateException.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitoringContext;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpData;

public final class PausedState implements TestState {

    private PausedState() {
    }

    public static final PausedState INSTANCE = new PausedState();

    private static final String stateName = "";

    public void startTest(final MonitoringContext test) {
        throw new IllegalStateException();
    }

    public void prepareTest(final MonitoringContext test) {
        throw new IllegalStateException();
    }

    public void calibrate(final MonitoringContext test) {
        throw new IllegalStateException();
    }

    public void abort(final MonitoringContext test) {
        test.cancelMeasurement();
        test.setState(IdleState.INSTANCE);
    }

    public void stopTest(final MonitoringContext test) {
        throw new IllegalStateException();
    }

    @Override
    public void handleOption(final MonitoringContext test, final int option) {
        // The shared toggle flag also decides whether the action continues after a pause
        final boolean toggled = IdleState.toggled;
        if (option == 68) {
            test.pauseAction();
            if (toggled) {
                ScfUpdateState.retryCount++;
                test.continueAction();
            }
        } else {
            test.continueAction();
        }

        test.setState(RunningState.INSTANCE);
    }

    public void attachResult(final MonitoringContext test, final SfpData data) {
        // The result is stored before the view is updated, so the refreshed view includes it.
        test.storeResult(data);
        test.updateView();
    }

    public void handleCommand(final MonitoringContext test, final int command) {
        throw new IllegalStateException();
    }

    public void reset(final MonitoringContext test) {
        test.clearData();
        test.notifyStateChanged();
        test.setState(IdleState.INSTANCE);
    }

    @Override
    public String toString() {
        return stateName;
    }

}
