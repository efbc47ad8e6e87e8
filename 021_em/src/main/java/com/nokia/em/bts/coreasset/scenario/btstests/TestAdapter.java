package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Adapter class for TestListener.
 */
public class TestAdapter implements TestListener {

    /**
     * testFailed.
     * @param theErrorCode  int
     */
    public void testFailed(int theErrorCode) {
    }

    /**
     * testAborted.
     * @param theErrorCode  int
     * @param theCarrCellId int
     */
    public void testAborted(int theErrorCode, int theCarrCellId) {
    }

    /**
     * reportProgress.
     * @param theProgress int
     */
    public void reportProgress(int theProgress) {
    }

    /**
     * testCompleted.
     * @param theOutputFile theOutputFile
     */
    public void testCompleted(File theOutputFile) {
    }

    /**
     * testStarted.
     */
    public void testStarted() {
    }

    /**
     * testCompleted.
     * @param thePAL PAL (CDMA)
     */
    public void testCompleted(String thePAL) {
    }

    /**
     * testAborted.
     * @param taErrorCode int
     */
    public void testAborted(int taErrorCode) {
    }

    /**
     * Called when a test model has been started.
     * @param theBTSConfigId     Configuration Identifier.
     * @param theBTSConfigPrtoc  Configuration Protocol.
     * @param theBTSHardware     BTS Hardware.
     */
    public void testModelStarted(final String theBTSConfigId,
                                         final int theBTSConfigPrtoc,
                                         final int theBTSHardware) {

    }

    /**
     * testExecuting.
     * @param theFlag FLAG
     */
    public void testExecuting(boolean theFlag) {

    }
}
