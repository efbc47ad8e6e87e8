package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

/**
 * Listener interface for SFP Diagnostic Data Monitoring.
 */
public interface SFPDiagnosticDataMonitoringListener {

    /** Timeout/No Response from CBTS. */
    public static final int TIMEOUT = 68;

    /** Invalid message received from BTS. */
    public static final int INVALID_MESSAGE = 28;
    
    /** No Snapshot. */
   public static final int NO_SNAPSHOT = 85;

    /**
     * Indicates SFP Diagnostics Data Monitoring has started successfully.
     */
    void sfpDiagnosticDataStarted();

    /**
     * Indicates SFP Diagnostics Data Monitoring start failure.
     * @param failure Failure reason code.
     * <p><table>
     * <tr><td>NO_SNAPSHOT</td> <td>Unable to start function if snapshot</td> </tr>
     *     <tr><td>TIMEOUT</td>  <td>Timeout/No Response from CBTS</td></tr>
     *     <tr><td>INVALID_MESSAGE</td><td>Invalid message received from BTS.</td></tr>
     * </table>
     * @see #NO_SNAPSHOT
     * @see #TIMEOUT
     * @see #INVALID_MESSAGE
     */
    void sfpDiagnosticDataStartFailed(int failure);

    /**
     * Indicates SFP Diagnostics Data Monitoring has stopped.
     */
    void sfpDiagnosticDataStopped();

    /**
     * Indicates SFP Diagnostics Data Monitoring stop failure.
     * @param failure Failure reason code.
     * <p><table>
     * <tr><td>TIMEOUT</td>  <td>Timeout/No Response from CBTS</td></tr>
     * <tr><td>INVALID_MESSAGE</td><td>Invalid message received from BTS.</td></tr>
     * </table>
     * @see #TIMEOUT
     * @see #INVALID_MESSAGE
     */
    void sfpDiagnosticDataStopFailed(int failure);

    /**
     * Indicates that a SFP Diagnostic Data was received successfully.
     * @param sfpDiagnosticData SFP Diagnostic Data.
     */
    void sfpDiagnosticDataReceived(SFPDiagnosticData sfpDiagnosticData);
}
