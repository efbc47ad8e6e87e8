/*
 * Defines the callbacks a file activation run reports through: one for success and one for
 * failure, each carrying a reset-coverage code and feedback text, plus an optional progress
 * callback. The integer constants are the cause codes and reset-coverage codes passed to these
 * callbacks.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public interface FileActivationListener {
    public static final int SUCCESSFUL = 36;

    public static final int FAILED = 37;

    public static final int FILE_NOT_FOUND = 66;

    public static final int FILE_ACTIVATION_FAILURE = 89;

    public static final int BUSY = 27;

    public static final int TIMEOUT = 68;

    public static final int NO_SNAPSHOT = 85;

    public static final int INVALID_MESSAGE = 28;
    
	/**
	 * The RESET_ values are resetCoverage codes. FileActivationScenario passes RESET_NONE on
	 * timeout but -1 on its own snapshot and invalid-reply failures.
	 */
	public static final int RESET_SITE = 90;
    
    public static final int RESET_BS = 91;

    public static final int RESET_CELL = 92;
    
    public static final int RESET_UNIT = 93;
   
    public static final int RESET_NONE = 94;
    
    void fileActivationSucceeded(int resetCoverage, String operationFeedback);

    void fileActivationFailed(int cause, int resetCoverage, String operationFeedback);

    default void fileActivationProgressNotif(double percentage) {
        // do nothing, override to handle notif
    }
}
