/*
 * Keeps a list of test listeners and starts, stops and queries one RF test task at a time. Each
 * start builds a new task that gets a snapshot of the listeners registered so far, and replaces
 * the stored task reference, so stop and query act only on the most recent task.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.rf.RfConstants;
import com.nokia.em.bts.common.rf.service.RfTestService;
import com.nokia.em.bts.common.rf.service.listener.RfTestListener;
import com.nokia.em.bts.common.rf.view.test.dataobject.RfTestParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class RfTestController implements RfTestService {

    private List<RfTestListener> listeners = new ArrayList<>();
    private RfTestTask currentTask;

    @Override
    public void startTest(RfTestParameters modelObject) {
        // The array is a snapshot, so listeners added or removed after this call never reach the
        // task being started.
        final RfTestListener[] listenerArray = listeners.toArray(new RfTestListener[listeners.size()]);
        if (RfConstants.RFSCAN.equals(modelObject.getTestType())) {
            currentTask = new RfScanTask(modelObject, listenerArray);
            // An RF scan request keeps its scan task only while RfTestTask.controlFlag is clear;
            // otherwise control falls through and the scan task built above is replaced by a
            // generic task.
            if (!RfTestTask.controlFlag) {
                currentTask.start();
                return;
            }
        }
        currentTask = new GenericRfTestTask(modelObject, listenerArray);
        currentTask.start();
    }

    @Override
    public void stopTest() {
        Optional.ofNullable(currentTask).ifPresent(RfTestTask::stop);
    }

    @Override
    public boolean isTestRunning(RfConstants type) {
        // False until a test has been started; after that the answer comes from the latest task
        // for the given type.
        return Optional.ofNullable(currentTask).isPresent() && currentTask.isRunning(type);
    }

    @Override
    public void addListener(RfTestListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(RfTestListener listener) {
        listeners.remove(listener);
    }


}
