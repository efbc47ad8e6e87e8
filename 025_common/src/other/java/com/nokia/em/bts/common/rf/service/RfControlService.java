/*
 * Declares the contract for applying a test measurement result, resetting, checking whether an RF
 * mode is supported, and adding or removing listeners for test-status changes.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.RfMode;
import com.nokia.em.bts.common.rf.service.listener.TestStatusListener;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestResult;

public interface RfControlService {

    void applyMeasurement(TestResult result);

    void reset();

    void addListener(TestStatusListener listener);

    void removeListener(TestStatusListener listener);

    boolean isSupported(RfMode rfMode);
}
