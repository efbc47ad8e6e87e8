package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Failure cause codes that the scenarios pass to listeners; the scenarios use the numbers directly
 * rather than these names.
 */
public interface UpdateAutoConnectionParametersListener {
    /**
     * Reason code for failure to process the request.
     */
    public final int BUSY = 27;   
    public final int INVALID_MESSAGE = 28;
    public final int BAD_VALUE = 29;
    public final int EXECUTION_ERROR = 30;
    public final int UNKNOWN_OBJECT = 31;
    public final int NO_SNAPSHOT = 85;
    public final int CONNECTION_LOST = 87;
    /**
     * Cause code 68 marks a timed-out wait in all these scenarios.
     */
    public final int TIMEOUT = 68;
    public final int SUCCEEDED = 36;
    
    /**
     * Auto connection parameters has been updated.
     */
    public abstract void autoConnectionParametersUpdated();

    /**
     * Auto connection parameter update failed.
     * 
     * @param causeCode
     *            Cause code of failure.
     */
    public abstract void autoConnectionParameterUpdateFailed(int causeCode);
}
