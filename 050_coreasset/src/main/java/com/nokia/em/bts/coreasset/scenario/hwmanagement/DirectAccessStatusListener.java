package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener to report the measurement status of the
 * Direct Access.
 */
public interface DirectAccessStatusListener {

    /**
     * The measurement status has been changed.
     */
    void statusChanged();

    /** Status is already being changed. */
    public static final int BUSY = 27;

    /**
     * Failure code 28, which the scenarios use for an unexpected reply type.
     */
    public static final int INVALID_MESSAGE = 28;

    public static final int BAD_VALUE = 29;

    public static final int EXECUTION_ERROR = 30;

    /**
     * Codes 27 to 31 are consecutive values, and callers pass them through as plain ints.
     */
    public static final int UNKNOWN_OBJECT  = 31;

    /** No Snapshot open. */
    public static final int NO_SNAPSHOT = 85;

    /** Connection lost. */
    public static final int CONNECTION_LOST = 87;

    /**
     * The status change has failed.
     *
     * @param reason Failure reason
     */
    void statusChangeFailed(int reason);
}
