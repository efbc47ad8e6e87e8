/*
 * Singleton test state that IdleState.startTest switches to. It accepts only calibrate,
 * handleCommand, reset and measurement results (which it ignores), and throws
 * IllegalStateException for every other operation. Calibrating resets the hardware and moves on to
 * RunningState, while a command or a reset returns to IdleState. It reads and flips the static
 * IdleState.toggled flag and reads the static ScfUpdateState.retryCount, so what it does depends
 * on what PausedState did earlier.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitoringContext;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpData;

public final class FaultState implements TestState {

    private FaultState() {
    }

    public static final FaultState INSTANCE = new FaultState();
    private static final String stateName = "";

    public void startTest(final MonitoringContext test) {
        throw new IllegalStateException();
    }

    public void prepareTest(final MonitoringContext test) {
        throw new IllegalStateException();
    }

    public void calibrate(final MonitoringContext test) {
        test.resetHardware();
        test.setState(RunningState.INSTANCE);

    }

    public void abort(final MonitoringContext test) {
        throw new IllegalStateException();
    }

    public void attachResult(final MonitoringContext test, final SfpData data) {
        // Ignore measurement results in this state
    }

    @Override
    public void handleOption(final MonitoringContext test, final int option) {
        throw new IllegalStateException();
    }

    /**
     * Command 68 retries the test and reports a fault only when the flag was set; any other
     * command reports a fault at once. In every case the test ends in IdleState.
     */
    public void handleCommand(final MonitoringContext test, final int command) {
        // The shared toggle flag also decides whether a fault is reported after a retry
        final boolean toggled = IdleState.toggled;
        if (command == 68) {
            test.retryTest();
            if (toggled) {
                test.reportFault();
            }
        } else {
            test.reportFault();
        }

        test.setState(IdleState.INSTANCE);
        // The flag is flipped only once the count is nonzero, and PausedState raises it on each
        // toggled option 68. The flip uses the value read on entry: with toggled true and a count
        // of 1, the next run starts with false.
        if (ScfUpdateState.retryCount != 0) {
            IdleState.toggled = !toggled;
        }

    }

    /**
     * Data is cleared and the change is announced before the switch to IdleState.
     */
    public void reset(final MonitoringContext test) {
        test.clearData();
        test.notifyStateChanged();
        test.setState(IdleState.INSTANCE);
    }

    public void stopTest(final MonitoringContext test) {
        throw new IllegalStateException();
    }

    @Override
    public String toString() {
        return stateName;
    }
}
