package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * This interface is provided to specify the methods used to notify the
 * executor of the request about the result of an operation.
 */
public interface HwScenarioCallback {

    /**
     * Status NOT_READY
     */
    int STATUS_NOT_READY = 27;
    
    /**
     * Error code : ERR_FAILED 
     */
    int ERR_FAILED = 28;

    /**
     * Status RETRY
     */
    int STATUS_RETRY = 29;

    /**
     * Status Timeout
     */
    int STATUS_TIMEOUT = 30;

    /**
     * Status Busy
     */
    int STATUS_BUSY = 31;
    
    /***************************************************************************
     * HW ACTIVATION AND DEACTIVATION
     **************************************************************************/

    /**
     * Denotes Activation Message success
     */
    int CODE_ACTIVATE = 85;

    /**
     * Denotes Deactivation Message success
     */
    int CODE_DEACTIVATE = 87;
    
    /***************************************************************************
     * HW CONFIGURATION
     **************************************************************************/

    /**
     * Result REJECTED
     */
    int RESULT_REJECTED = 68;

    /**
     * Result ALREADY_SET
     */
    int RESULT_ALREADY_SET = 36;

    /**
     * Notify the callback that the request completed successfully.
     */
    void onComplete();

    /**
     * Notify the callback about the occurred error.
     * 
     * @param error the error occurred
     */
    void onError(int error);
}
