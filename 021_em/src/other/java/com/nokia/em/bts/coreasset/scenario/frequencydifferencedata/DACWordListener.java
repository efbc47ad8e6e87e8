package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Interface to be implemented by a class that wants to be notified about the execution of the DAC
 * Word command on BTS.
 */
public interface DACWordListener {

    /**
     * Execution error on BTS; error code: 30.
     */
    public static final int    EXECUTION_ERROR   = 30;

    /**
     * 29 - The DAC WORD value is not within accepted range.
     */
    public static final int    BAD_VALUE         = 29;

    /**
     * Command execution was successful.
     */
    public static final int    OK                = 34;

    /**
     * BTS busy.
     */
    public static final int    BUSY              = 27;

    /**
     * Invalid msg reply.
     */
    public static final int    INVALID_MESSAGE   = 28;

    /**
     * an unknown object.
     */
    public static final int    UNKNOWN_OBJECT    = 31;

    /**
     * No snapshot support.
     */
    public static final int    NO_SNAPSHOT       = 85;

    /**
     * Read DACWORD request succeeded.
     */
    void readDACWordRequestSucceeded(int aDACWord);

    /**
     * Read DACWORD request failed.
     */
    void readDACWordRequestFailed();

    /**
     * Change DACWORD request succeeded.
     */
    void changeDACWordRequestSucceeded();

    /**
     * Change DACWORD request failed.
     */
    void changeDACWordRequestFailed(int aCause);

    /**
     * Save DACWORD request succeeded.
     */
    void saveDACWordRequestSucceeded();

    /**
     * Save DACWORD request failed.
     */
    void saveDACWordRequestFailed(int aCause);
}
