/*
 * Mutable value holder that describes a step failure: a header, a message and an allowContinue
 * flag. It reaches listeners inside a step-progress error event, where getMyProgressError returns
 * it. All three fields are set together in the constructor and can be replaced later through the
 * setters.
 */
package com.nokia.em.poseidon.frameworks.progress.step;

public class PProgressError {

    private String errorHeader;
    private String errorMessage;
    private boolean allowContinue;

    public PProgressError(String errorHeader, String errorMessage, boolean allowContinue) {
        this.allowContinue = allowContinue;
        this.errorHeader = errorHeader;
        this.errorMessage = errorMessage;
    }

    public boolean isAllowContinue() {
        return allowContinue;
    }

    public void setAllowContinue(boolean allowContinue) {
        this.allowContinue = allowContinue;
    }

    public String getErrorHeader() {
        return errorHeader;
    }

    public void setErrorHeader(String errorHeader) {
        this.errorHeader = errorHeader;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
