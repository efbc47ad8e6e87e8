/*
 * Starts and stops RF test runs and keeps only the most recently started runner. startTest copies
 * the registered result listeners into an array and gives that array to a new runner, so listeners
 * added or removed later do not reach a run already under way. stopTest and isTestRunning both act
 * on that single runner field, which is null until the first start and is replaced by each later
 * one.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.rf.RfTestType;
import com.nokia.em.bts.common.rf.service.RfTestManager;
import com.nokia.em.bts.common.rf.service.listener.RfTestResultsChangedListener;
import com.nokia.em.bts.common.rf.view.test.dataobject.RfTestParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class RfTestManagerImpl implements RfTestManager {

    private List<RfTestResultsChangedListener> listeners;
    private AbstractRfTest currentRunner;

    public RfTestManagerImpl() {
        listeners = new ArrayList<>();
    }

    @Override
    public void startTest(RfTestParameters dataObject) {
        RfTestResultsChangedListener[] l = listeners.toArray(
            new RfTestResultsChangedListener[listeners.size()]);
        // An RFSCAN request gets an RfScanTestRunner unless AbstractRfTest.toggle is set; in that
        // case the scan runner is never started and is replaced by the StandardTestRunner below,
        // which handles every other test type too.
        if (RfTestType.RFSCAN.equals(dataObject.getTestType())) {
            currentRunner = new RfScanTestRunner(dataObject, l);
            if (!AbstractRfTest.toggle) {
                currentRunner.start();
                return;
            }
        }
        currentRunner = new StandardTestRunner(dataObject, l);
        currentRunner.start();
    }

    @Override
    public void stopTest() {
        // Before any start this does nothing; stopping leaves the field set, so isTestRunning
        // afterwards depends on what the runner itself reports.
        Optional.ofNullable(currentRunner).ifPresent(AbstractRfTest::stop);
    }

    @Override
    public boolean isTestRunning(RfTestType testMode) {
        // False when no test has been started.
        return Optional.ofNullable(currentRunner).isPresent()
            && currentRunner.isTestingFor(testMode);
    }

    @Override
    public void addListener(RfTestResultsChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(RfTestResultsChangedListener listener) {
        listeners.remove(listener);
    }
}
