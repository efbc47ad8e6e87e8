package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener to report the Ethernet security status change.
 */
public interface EthernetSecurityStatusListener {

    /**
     * The status has been changed.
     */
    void statusChanged();

    /** Status is already being changed. */
    public static final int BUSY                = 27;

    /**
     * Codes 28 to 31 match the same values in the other listeners of this package.
     */
    public static final int INVALID_MESSAGE     = 28;
    
    public static final int BAD_VALUE           = 29; 
    
    public static final int EXECUTION_ERROR     = 30; 
    
    public static final int UNKNOWN_OBJECT      = 31; 
    
    /** No Snapshot open. */
    public static final int NO_SNAPSHOT         = 85; 
    
    /** Connection lost. */
    public static final int CONNECTION_LOST     = 87; 
    
    /**
     * Code 68 is the value the scenarios report for a reply timeout.
     */
    public static final int TIMEOUT             = 68;
    
    /**
     * The status change has failed.
     *
     * @param reason Failure reason
     */
    void statusChangeFailed(int reason);
}
