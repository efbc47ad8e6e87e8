package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Scenario listener interface for TiltCalibrateScenario, TiltSetScenario and
 * TiltConfigureScenario.
 * 
 */
public interface AntennaTiltListener {

    /**
     * Reason code handed to the *Failed callbacks when the BTS reply is a Timeout message.
     */
    public static final int TIMEOUT = 0x44;
    
    /**
     * These reason codes sit in one contiguous range, 27 to 31, with the hex value of each noted
     * beside it.
     */
    public static final int BUSY = 27; //0x1B;
    public static final int INVALID_MESSAGE = 28; //0x1c
    public static final int BAD_VALUE = 29; //0x1d
    public static final int EXECUTION_ERROR = 30; // 0x1e
    public static final int UNKNOWN_OBJECT = 31; //0x1f
    /**
     * The scenarios pass the literal 0x55 when they refuse to run while a snapshot is opening.
     */
    public static final int NO_SNAPSHOT = 0x55;
    /**
     * Reported by TiltSetScenario when the reply is a LicencedAck rather than an Ack.
     */
    public static final int LICENCE_USE_DENIED = 40; //0x28;

    /**
     * Scenario constructors map these ints to the strings "WCDMA" and "GSM"; any other value
     * leaves the type unknown and execute() throws.
     */
    public static final int BTS_TYPE_WCDMA = 0;
    public static final int BTS_TYPE_GSM = 1;

    /**
     * Tilt setting accepted by BTS.
     */
    public void setTiltAccepted();

    /**
     * Tilt request failed.
     * 
     * @param reason
     *            the reason of the failure.
     */
    public void setTiltFailed(int reason);

    /**
     * Called when calibrate execution is accepted.
     */
    public void calibrateAccepted();

    /**
     * Called when calibrate execution fails.
     * 
     * @param reason
     *            the reason of the failure.
     */
    public void calibrateFailed(int reason);
    
    /**
     * Called when configuring execution is accepted.
     */
    public void configuringAccepted();

    /**
     * Called when configuring failed.
     * 
     * @param reason
     *            the reason of the failure.
     */
    public void configuringFailed(int reason);
}
