package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.util.List;

/**
 * A callback Interface for the Cabinet Test Scenario.
*/
public interface CabinetTestListener{

    /**
     * Returned if BTS busy.
     */
    public static final int BUSY = 27;

    /**
     * Returned if invalid parameter given.
     */
    public static final int INVALID_PARAMETER = 42;

    /**
     * Returned if BTS in invalid state.
     */
    public static final int INVALID_STATE = 60;

    /**
     * Returned if an invalid message was received.
     */
    public static final int INVALID_MESSAGE = 28;

    /**
     * Returned if user has interrupted the test.
     */
    public static final int INTERRUPTED_BY_USER = 62;

    /**
     * Returned if problems during file transfer.
     */
    public static final int FTP_ERROR = 81;

    /**
     * Returned if unexpected result from BTS.
     */
    public static final int UNEXPECTED_CODE    = -1;

    /**
     * Returned if snapshot is being opened.
     */
    public static final int NO_SNAPSHOT = 85;

    // Different verdicts for individual test
    /**
    * Test verdict OK
    */
    public static final int TEST_VERDICT_OK = 0;

    /**
    * Test verdict PASS
    */
    public static final int TEST_VERDICT_PASS = 1;

    /**
    * Test verdict FAIL
    */
    public static final int TEST_VERDICT_FAIL = 2;

    /**
    * Test not tested.
    */
    public static final int TEST_VERDICT_NOT_TESTED = 3;

    // Different success codes for the test scenario
    /**
     * Test finished successfully.
     */
    public static final int SUCCESSFUL = 36;

    /**
     * Test failed.
     */
    public static final int FAILED = 37;


    /**
     * Start test result code.
     */
    public static final int OK = 34;

    /**
     * Code returned if same test already going.
     */
    public static final int NO_TEST = 39;

    /**
     * Called when the cabinet test is started.
     * @param estimatedDuration Cabinet test estimated duration in seconds.
     * @param myTests list of Cabinet Test objects.
     */
    public void testStarted(int estimatedDuration, List<CabinetTest> myTests);

    /**
     * When test start failes.
     * @param successCode Code from BTS.
     */
    public void testStartFailed(int successCode);
    
    /**
     * When a test result received from BTS.
     * @param test Cabinet test.
     */
    public void testReported(CabinetTest test);

    /**
     * When test ready.
     * @param successCode Code from BTS.
     */
    public void testFinished(int successCode);

    /**
     * Called when the cabinet test is stopped by user.
     * @param successCode Code from BTS.
     */
    public void testStopped(int successCode);

}
