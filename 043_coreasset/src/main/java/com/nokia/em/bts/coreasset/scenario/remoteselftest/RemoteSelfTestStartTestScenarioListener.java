package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/**
 * Interface for listening the results of the start test scenario.
 * 
 */
public interface RemoteSelfTestStartTestScenarioListener {
    /**
     * Indicates that the start test request could not be set up.
     */
    static final int SETUP_FAILURE = 0;

    /**
     * Indicates timeout of the start test request.
     */
    static final int TIMEOUT = 1;

    /**
     * Indicates that an invalid response is received for the request message
     * sent.
     */
    static final int INVALID_MESSAGE = 2;

    /**
     * Indicates that start test request is started.
     */
    void startTestRequestStarted();

    /**
     * Indicates that start test request is completed successfully.
     */
    void startTestRequestSucceeded();

    /**
     * Indicates that the start test request has failed.
     * 
     * @param errorcode
     *            indicates the error in start test request failure.
     * @see RemoteSelfTestStartTestScenarioListener#SETUP_FAILURE
     * @see RemoteSelfTestStartTestScenarioListener#TIMEOUT
     * @see RemoteSelfTestStartTestScenarioListener#INVALID_MESSAGE
     */
    void startTestRequestFailed(int errorcode);

}
