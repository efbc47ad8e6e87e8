package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;
import java.util.EventListener;

/**
 * Interface to notify any application about the BTS Test progress. 
 * 
 */
public interface TestListener extends EventListener
{
    /** Unexpected code or not mapped error codes. */
    public static final int UNEXPECTED_CODE = -1;
    
    /** All ok. */
    public static final int OK = 1;
    
    /** No Test. */
    public static final int NO_TEST = 2;
    
    /** Access denied. */
    public static final int ACCESS_DENIED = 3;
    
    /** Busy. */
    public static final int BUSY = 4;
    
    /** File write error. */
    public static final int FILE_WRITE_ERROR = 5;
    
    /** Invalid parameter. */
    public static final int INVALID_PARAMETER = 6;        
    
    /** File transfer failed. */
    public static final int FILE_TRANSFER_ERROR = 7;
    
    /** Report invalid parameter. */
    public static final int REPORT_INVALID_PARAMETER = 8;
    
    /** Invalid message received. */
    public static final int INVALID_MESSAGE = 28;
    
    /** TELECOM not responding. */
    public static final int TELECOM_NOT_RESPONDING = 10;
    
    /** TELECOM rejecting. */
    public static final int TELECOM_REJECTING = 11;
    
    /** Invalid state. */
    public static final int INVALID_STATE = 12;
    
    /** Existing test referenced. */
    public static final int EXISTING_TEST_REFERENCED = 13;
    
    /** Interrupted by user. */
    public static final int INTERRUPTED_BY_USER = 14;
    
    /** Not supported while a snapshot is being opened. */
    public static final int NO_SNAPSHOT = 85;

    /** RROM not responding. */
    public static final int RROM_NOT_RESPONDING = 15;
    
    /** RROM rejecting. */
    public static final int RROM_REJECTING = 16;
    
    /** RFSW not responding. */
    public static final int RFSW_NOT_RESPONDING = 17;
    
    /** RFSW rejecting. */
    public static final int RFSW_REJECTING = 18;
    
    /** 
     * BTS Test has started. 
     */
    public void testStarted();

    /** 
     * BTS Test model started. 
     * @param strTestModel The test model Id.
     * @param intCellId Cell Id attempted to be tested.
     * @param intSuccessCode The success code.
     */
    public void testModelStarted(String strTestModel, int intCellId, int intSuccessCode);
    
    /** 
     * BTS Test has aborted.  
     * @param successCode The result code of the abort.
     * 
     */
    public void testAborted(int successCode);
        
    /** 
     * BTS Test has aborted.  
     * @param cellId On which abort end. 
     * @param successCode The result code of the abort.
     * 
     */
    public void testAborted(int cellId, int successCode);

    /** 
     * BTS Test has failed. 
     * @param testErrCode The reason of the failure.
     */
    public void testFailed(int testErrCode);
    
    /** 
     * Test has completed and the test report file is available.  
     * @param testReportFile The file
     * 
     */
    public void testCompleted(File testReportFile);
    
    /** 
     * Test has completed. 
     * @param cdmaIs95TesterResult The test result
     * 
     */
    public void testCompleted(String cdmaIs95TesterResult);

    /** Indicate test execute status.
     * @param testStatus true In executing or false is not executing.
     */
    public void testExecuting(boolean testStatus);
    /**
     * Percent element of a progress
     * @param percent the percent
     */
    public void reportProgress(int percent);
}
