package com.nokia.em.poseidon.services.state;

/**
 * Error information, contains errorType, errorMessage and troubleshootingFunction.
 */
public class PErrorInfo {
    /* Error information: Error Type, Error Message, Troubleshoot Function. */
    private String myErrorType;
    private String myErrorMessage;
    private String myTroubleshootFunction;

    /**
     * Any argument may be null; values are stored as given.
     */
    public PErrorInfo(String errorType, String errorMessage, String troubleshootFunction) {
        myErrorType = errorType;
        myErrorMessage = errorMessage;
        myTroubleshootFunction = troubleshootFunction;
    }

    public String getErrorType() {
        return myErrorType;
    }

    public String getTroubleshootFunction() {
        return myTroubleshootFunction;
    }

    public String getErrorMessage() {
        return myErrorMessage;
    }
}
