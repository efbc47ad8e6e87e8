package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * Listener interface for performance data.
 */
public interface PerformanceDataListener {
    /**
     * Error code: invalid message received.
     */
    public final static int INVALID_MESSAGE = 0;

    /**
     * Error code: no file found in the BTS.
     */
    public final static int NO_FILE_IN_BTS = 1;

    /**
     * Error code: request aborted.
     */
    public final static int ABORTED = 2;

    /**
     * Error code: ftp error.
     */
    public final static int FTP_ERROR = 3;

    /**
     * Error code: XML exception.
     */
    public final static int XML_PARSE_ERROR = 4;

    /**
     * Error code: unknown error.
     */
    public final static int UNKNOWN_ERROR = 5;


    /**
     * Called when Performance data file updating starts.
     */
    public void performanceDataUpdating();

    /**
     * Called when Performance data file updating the total amount of file to fetch.
     * @param totalFileAmount the amount of file to fetch.
     */
    public void performanceDataFileAmountToFetch(int totalFileAmount);

    /**
     * Called when new Performance data array is ready for user reading.
     * @param data Performance data array.
     */
    public void performanceDataReceived(PMResult data[]);

    /**
     * Called when performance data request fails in network or BTS end.
     * @param message The error code.
     */
    public void performanceDataFailed(int message);

    /**
     * Called when Performance data is available in server.
     */
    public void performanceDataAvailable();

    /**
     * Called when a new performance data request starts, before any data is fetched.
     */
    public void perfomanceDataInitialized();

    /**
     * @return true when the listener has received performance data
     */
    public boolean isPMDataRecieved();
}
