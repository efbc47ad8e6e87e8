/*
 * Gives no-op bodies for every callback of the test listener and test report listener interfaces,
 * so a subclass overrides only the events it cares about. The class is abstract even though it
 * declares no abstract methods, so it is only used through subclasses. The CDMA and BER
 * notifications are ignored in the same way as the general test lifecycle events.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportListener;

import java.io.File;

/**
 * Adapter with empty implementations of the test listener methods.
 */
public abstract class TestListenerAdapter implements TestListener, TestReportListener {

    public void reportProgress(int intProgress) {
    }

    /**
     * There are two abort callbacks: this one also carries the cell id, and the overload below
     * carries only the success code.
     */
    public void testAborted(int intCellId, int intSuccessCode) {
    }

    @Override
    public void testAborted(int intSuccessCode) {
    }

    public void testCompleted(File testReportFile) {
    }

    public void testCompleted(String strCdmaTestSuccess) {
    }

    public void testExecuting(boolean blnStatus) {
    }

    public void testFailed(int intReason) {
    }

    public void testModelStarted(String strTestModel, int intCellId, int intSuccessCode) {
    }

    public void testStarted() {
    }

    public void cdmaTestFailed(int intReason) {
    }

    public void cdmaTestReportReceived(File testReportFile) {
    }

    public void cdmaTestReportRequested() {
    }

    public void testReportBERReceivedATMNotResponding(int lcrId) {
    }

    public void testReportBERReceivedBBNotResponding(int lcrId) {
    }
}
