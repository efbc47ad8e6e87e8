package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Listener for VSWR threshold tuning and setting message sending events.
 * 
 */

public interface VSWRThresholdListener {

    /*
          Failure reason constants.
        */

    /**
     * Action denied due licence.
     */
    public static final int LICENCE_USE_DENIED = 40;

    /**
     * Icd_Resource_Busy
     */
    public static final int BUSY = 27;

    /**
     * Icd_Bad_Value
     */
    public static final int BAD_VALUE = 29;

    /**
     * No icd message reply but maybe lost connection.
     */
    public static final int INVALID_MESSAGE = 28;

    /**
     * Icd_Execution_Error
     */
    public static final int EXECUTION_ERROR = 30;

    /**
     * Unknown object id.
     */
    public static final int UNKNOWN_OBJECT = 31;
    
    /**
     * No snapshot available.
     */
    public static final int NO_SNAPSHOT = 85;

    /**
     * Called when sending of VSWR Threshold Tuning Start message succeeds.
     * 
     * @param currentMajorThreshold
     *            current major threshold value of BTS
     * @param currentMinorThreshold
     *            current Minor threshold value of BTS
     * @param id
     *            object id (antenna object)
     */
    public void tuningStarted(float currentMajorThreshold, float currentMinorThreshold, int id);

    /**
     * Called when sending of VSWR Threshold Tuning Start message fails.
     * 
     * @param failReason
     *            reason of failure.
     * @param id
     *            object id (antenna object)
     */
    public void tuningStartFailed(int failReason, int id);

    /**
     * Called when sending of VSWR Threshold Tuning Stop message succeeds.
     * 
     * @param id
     *            object id (antenna object)
     */
    public void tuningStopped(int id);

    /**
     * Called when sending of VSWR Threshold Tuning Stop message fails.
     * 
     * @param failReason
     *            reason of failure.
     * @param id
     *            object id (antenna object)
     */
    public void tuningStopFailed(int failReason, int id);

    /**
     * Called when sending of VSWR Threshold Set message succeeds.
     * 
     * @param id
     *            object id (antenna object)
     */
    public void thresholdSet(int id);

    /**
     * Called when sending of VSWR Threshold Set message fails.
     * 
     * @param failReason
     *            reason of failure.
     * @param id
     *            object id (antenna object)
     */
    public void thresholdSettingFailed(int failReason, int id);
}
