/*
 * Holds an error type, an error message and a troubleshoot function string. All three are set once
 * in the constructor and only read back through getters.
 */
package com.nokia.em.poseidon.services.state;

public class PErrorInfo {

    private String myErrorType;
    private String myErrorMessage;
    private String myTroubleshootFunction;

    /**
     * No argument is checked, so any of them may be null.
     */
    public PErrorInfo(String errorType, String errorMessage,
                      String troubleshootFunction) {
        myErrorType = errorType;
        myErrorMessage = errorMessage;
        myTroubleshootFunction = troubleshootFunction;
    }

    public String getErrorType() {
        return myErrorType;
    }

    public String getTroubleshootFunction() {
        return  myTroubleshootFunction;

    }

    public String getErrorMessage() {
        return  myErrorMessage;
    }
}
