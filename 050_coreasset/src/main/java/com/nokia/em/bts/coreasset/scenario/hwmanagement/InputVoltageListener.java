package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener to report the input voltage values.
 */
public interface InputVoltageListener {

    /** Status is already being changed. */
    public static final int BUSY = 27;

    /**
     * Code 28 is what the scenarios report for an unexpected reply type.
     */
    public static final int INVALID_MESSAGE = 28;

    public static final int BAD_VALUE = 29;

    public static final int EXECUTION_ERROR = 30;

    /**
     * Codes 27 to 31 use the same values as the other listeners in this package.
     */
    public static final int UNKNOWN_OBJECT  = 31;

    /** No Snapshot open. */
    public static final int NO_SNAPSHOT = 85;

    /** Connection lost. */
    public static final int CONNECTION_LOST = 87;

    /**
     * Reported when no reply arrives in time; same value 68 as in the other listeners.
     */
    public static final int TIMEOUT = 68;

    /** Request succeeded. */
    public static final int SUCCEEDED = 36;

    /**
     * Input voltage monitoring has been started.
     *
     * @param monitorId Id of the monitor.
     */
    void monitoringStarted(int monitorId);

    /**
     * Input voltage monitoring start request has failed.
     *
     * @param reason Failure reason
     * @param monitorId Id of the monitor.
     */
    void monitoringStartFailed(int reason, int monitorId);

    /**
     *  Input voltage monitoring has been stopped.
     *
     * @param monitorId Id of the monitor.
     */
    void monitoringStopped(int monitorId);

    /**
     *  Input voltage monitoring stop request has failed.
     *
     * @param monitorId Id of the monitor.
     * @param reason Failure reason
     */
    void monitoringStopFailed(int monitorId, int reason);

    /**
     * Input voltages received.
     *
     * @param voltage Voltage of an input.
     */
    void inputVoltagesReceived(InputVoltage voltage);
}
