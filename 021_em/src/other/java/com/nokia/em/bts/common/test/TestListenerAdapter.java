/*
 * Gives empty bodies for the callbacks of TestListener and TestReportListener, so a subclass
 * overrides only the notifications it needs and ignores the rest. The class is abstract and is
 * used only through such subclasses, and none of these methods keeps any state.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportListener;

import java.io.File;

public abstract class TestListenerAdapter implements TestListener, TestReportListener
{
    // TestListener methods
    public void reportProgress(int value) {}
    public void testExecuting(boolean state) {}
    public void testCompleted(String buf) {}
    public void testCompleted(File file) {}
    public void testFailed(int cellIndex) {}
    public void testAborted(int cellIndex) {}
    public void testStarted() {}
    public void testAborted(int cellIndex, int status) {}
    public void testModelStarted(String scenario, int cellIndex, int status) {}
    
    // TestReportListener methods
    public void testReportBERReceived(int cellIndex, int testModel, float berA, float berB, 
            boolean partial, int channelsA, int errorsA, int channelsB, int errorsB, int curClPresetIndex) {}    
    public void testReportBERReceivedATMNotResponding(int cellIndex) {}
    public void testReportBERReceivedBBNotResponding(int cellIndex) {}
    public void testReportBERWimaxReceived(int cellIndex, float berA, float berB, boolean partial, int channelsA, int errorsA,
            int channelsB, int errorsB) {} 
    /**
     * The two testReportBERLTEReceived overloads differ only in their trailing parameters, so the
     * argument count picks which one runs.
     */
    public void testReportBERLTEReceived(boolean partial, int cellIndex, float ber, int channels, int errors, int totalBits, int correctedBits) {} 
    public void testReportBERLTEReceived(boolean partial, int cellIndex, float ber, int correctedBits, int subFrames) {} 
    
    /**
     * The CDMA report and failure callbacks are also no-ops here.
     */
    public void cdmaTestReportRequested() {}
    public void cdmaTestReportReceived(File file) {}
    public void cdmaTestFailed(int cellIndex) {}
}
