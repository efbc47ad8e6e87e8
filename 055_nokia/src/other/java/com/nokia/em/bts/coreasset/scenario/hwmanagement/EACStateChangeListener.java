package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener interface for EAC state change.
 *
 *
 */
public interface EACStateChangeListener {

    /**
     * Reason codes passed to stateRequestFailed(); shared by number with the other scenarios'
     * failure reasons.
     */
    public static final int INTERRUPTED_BY_USER = 62;

    public static final int BAD_VALUE = 29;
    public static final int EXECUTION_ERROR = 30;
    public static final int UNKNOWN_OBJECT = 31;

	public static final int NO_SNAPSHOT = 85;

    public static final int NO_CHANGE = 50;

    public static final int INVALID_MESSAGE = 28;
    public static final int TIMEOUT = 68;

    /**
     * Indicates whether new state is ON-ENABLE or OFF-DISABLE
     */
    public enum EAC_STATE {
        ON_ENABLE,
        OFF_DISABLE;
    }

    /**
     * Indicates whether EAC is INPUT of OUTPUT type
     */
    public enum EAC_TYPE {
        INPUT,
        OUTPUT;
    }

  
    public void stateRequested();

    public void stateRequestFailed(int reason);

}
