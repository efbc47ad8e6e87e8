package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener to report the data of the EAC State Change Listener
 * replies.
 */
public interface EACStateChangeListener {

	/** EAC types */
	public enum EAC_TYPE {
		INPUT,
		OUTPUT
	}
	
	/** EAC states to change to */
	public enum EAC_STATE {
		ON_ENABLE,
		OFF_DISABLE
	}
	
    /**
     * The EAC state change was made.
     */
    void stateRequested();

    /**
     * Reported only when abort() flagged the run and the reply is none of the expected types.
     */
    public static final int INTERRUPTED_BY_USER  = 62;

    /** Bad value in the request. */
    public static final int BAD_VALUE  = 29;

    /** Execution error on the BTS. */
    public static final int EXECUTION_ERROR  = 30;

    /** Unknown object. */
    public static final int UNKNOWN_OBJECT  = 31;
    
    /** When it tries to change the state of an alarm, but it's in same state yet */
    public static final int NO_CHANGE  = 50;

    /**
     * Also used when a reply carries success code -1.
     */
    public static final int INVALID_MESSAGE  = 28;

    /** No Snapshot open. */
    public static final int NO_SNAPSHOT = 85;
    
    /**
     * Reported when no reply arrives within the 60 s wait.
     */
    public static final int TIMEOUT = 68;
    
    /**
     * The EAC state change failed.
     *
     * @param reason Failure reason
     */
    void stateRequestFailed(int reason);
}
