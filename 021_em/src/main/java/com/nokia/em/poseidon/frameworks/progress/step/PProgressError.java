package com.nokia.em.poseidon.frameworks.progress.step;

/**
 *  This class represents an error in a part of a larger operation.  
 *
 *  @param <T>  detailed information type
 */
public class PProgressError<T> {

    /**
     * Header and message are the short texts for an error; the detailed information is optional
     * and is null unless set.
     */
    private String myErrorHeader;
    private String myErrorMessage;
    private T myDetailedInformation;
    /**
     * Tells whether the larger operation may go on after this error.
     */
    private boolean myAllowContinue;
    /**
     * Code of the error for the one who handles it; 0 unless set.
     */
    private int myErrorCode;

    public PProgressError(String errorHeader, String errorMessage, boolean allowContinue) {

        this.myAllowContinue = allowContinue;
        this.myErrorHeader = errorHeader;
        this.myErrorMessage = errorMessage;
    }

    public boolean isAllowContinue() {
        return myAllowContinue;
    }

    public void setAllowContinue(boolean myAllowContinue) {
        this.myAllowContinue = myAllowContinue;
    }

    public String getErrorHeader() {
        return myErrorHeader;
    }

    public void setErrorHeader(String errorHeader) {
        this.myErrorHeader = errorHeader;
    }

    public String getErrorMessage() {
        return myErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.myErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return myErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.myErrorCode = errorCode;
    }

    /**
     * Returns the detailed information, typically used in a breakdown window
     * 
     *  @return detailed information 
     */
    public T getDetailedInformation() {
        return myDetailedInformation;
    }

    /**
     * Defines the detailed information for this object
     * @param info detailed information
     */
    public void setDetailedInformation(T info) {
        this.myDetailedInformation = info;
    }
}
