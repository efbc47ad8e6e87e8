/*
 * Starts, stops and queries RF test runs, handing each new runner an array copy of the registered
 * listeners. Only the most recently started runner is kept, so stop and the running check apply to
 * it alone.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.rf.RfBand;
import com.nokia.em.bts.common.rf.service.RfTestRunService;
import com.nokia.em.bts.common.rf.service.listener.RfTestListener2;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class RfTestRunServiceImpl implements RfTestRunService {

    private List<RfTestListener2> listeners = new ArrayList<>();
    private AbstractRfTestRunner currentTest;

    @Override
    public void startTest(TestRequest request) {
        RfTestListener2[] rfTestListeners = listeners.toArray(new RfTestListener2[listeners.size()]);
        // An RFSCAN request starts an RfScanExecution only while the shared runner counter is
        // zero. Other bands, and RFSCAN with a nonzero counter, fall through to a
        // FileRfTestRunner.
        if (RfBand.RFSCAN.equals(request.getRfBand())) {
            currentTest = new RfScanExecution(request, rfTestListeners);
            if (AbstractRfTestRunner.counter == 0) {
                currentTest.start();
                return;
            }
        }
        currentTest = new FileRfTestRunner(request, rfTestListeners);
        currentTest.start();
    }

    @Override
    public void stopTest() {
        Optional.ofNullable(currentTest).ifPresent(AbstractRfTestRunner::stop);
    }

    @Override
    public boolean isTestRunning(RfBand rfBand) {
        // False when no test has been started yet.
        return Optional.ofNullable(currentTest).isPresent() && currentTest.isRunning(rfBand);
    }

    @Override
    public void addRunListener(final RfTestListener2 listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeRunListener(final RfTestListener2 listener) {
        this.listeners.remove(listener);
    }
}
