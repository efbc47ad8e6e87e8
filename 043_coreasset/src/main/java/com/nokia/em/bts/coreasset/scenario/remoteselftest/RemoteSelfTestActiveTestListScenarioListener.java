package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/**
 * Listener is used when test list request is made to the BTS.
 */
public interface RemoteSelfTestActiveTestListScenarioListener {
    public final static int ACTIVE_TESTS_RUNNING = 0;
    
    /**
     * Reason code used when no response arrives within the wait time.
     */
    public final static int TIMEOUT = 1;
    
    /**
     * Reason code used when the reply is neither a timeout nor an ActiveTestListResponse.
     */
    public final static int INVALID_MESSAGE = 2;
    
    /**
     * This callback function will be called during RemoteSelfTestActiveTestListScenario
     * execution when it's started.
     */
    void activeTestListRequestStarted();
    
    /**
     * This callback function will be called during RemoteSelfTestActiveTestListScenario
     * after the active test list response is received from the BTS.
     * 
     * @param isInactive
     * True if no tests are currently active in the BTS.
     */
    void activeTestListRequestSucceeded(boolean isInactive);
    
    /**
     * This callback function will be called during RemoteSelfTestActiveTestListScenario
     * if no valid response is received.
     * 
     * @param reason
     * The reason why RemoteSelfTestActiveTestListScenario failed.
     */
    void activeTestListRequestFailed(int reason);
}
