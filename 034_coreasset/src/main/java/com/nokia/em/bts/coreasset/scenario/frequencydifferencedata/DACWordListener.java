package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Callbacks for reading, changing and saving the DAC word; failure reasons are the int codes below
 * or a code taken from a nack.
 */
public interface DACWordListener {

    // failed with unknown reason occurred (or invalid message received)
    public static final int UNEXPECTED_CODE = -1;

    // failed because another scenario is running
    public static final int BUSY = 27;

    // failed with corrupted nack
    public static final int INVALID_MESSAGE = 28;

    // failed because of invalid parameters
    public static final int BAD_VALUE = 29;

    // failed because BTS cannot execute the scenario
    public static final int EXECUTION_ERROR = 30;

    // failed because object code can not be found in content (maybe BTS is not zipped)
    public static final int UNKNOWN_OBJECT = 31;

    /**
     * Gets from BTS as part of ack
     */
    static final int OK = 34;
    /**
     * Snapshot is not available
     */
    static final int NO_SNAPSHOT = 85;

    /**
     * Operation aborted successfully
     */
    static final int ABORTED = 120;

    void readDACWordRequestSucceeded(final int dacWord);

    /**
     * Failure without a reason code.
     */
    void readDACWordRequestFailed();

    void readDACWordRequestFailed(int reason);

    void changeDACWordRequestSucceeded();

    void changeDACWordRequestFailed(int reason);

    void saveDACWordRequestSucceeded();

    void saveDACWordRequestFailed(int reason);
}
