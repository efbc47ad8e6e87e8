package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;
import java.util.EventListener;

/**
 * Defines the notification listener for scenario.
 */
public interface ScenarioListener extends EventListener {
	
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_CONNECTED = 1;
    public static final int STATUS_RESET = 2;
    public static final int STATUS_READY = 3;
    public static final int STATUS_TESTING = 4;
    public static final int STATUS_PASSED = 5;
    public static final int STATUS_RETRY = 6;
    public static final int STATUS_TIMEOUT = 7;
    public static final int STATUS_ABORTED = 8;
    public static final int STATUS_FAILED = 28;
    public static final int STATUS_BUSY = 10;
    public static final int STATUS_IDLE = 11;
    public static final int STATUS_SYNC = 12;
    public static final int STATUS_DONE = 13;
    public static final int STATUS_PAUSED = 14;
    public static final int STATUS_SKIPPED = 85;
    public static final int STATUS_WARNING = 15;
    public static final int STATUS_LINK_DOWN = 16;
    public static final int STATUS_LINK_UP = 17;
    public static final int STATUS_CONFIG = 18;
	

    /**
     * Defines process error for each scenario.
     *
     * @param error
     */
    public void onError(int error);

    /**
     * Defines scenario status.
     *
     * @param status
     */
     public void onStatus(String status);
     
     /**
      * Defines current step execution status.
      *
      * @param step
      * @param status
      */
     public void onStepResult(int step, int status);
     
     /**
      * Defines a status message for the scenario.
      *
      * @param message
      * @param level 
      * @param code 
      */
     public void onMessage(String message, int level, int code);
    

    /**
     * Defines process progress for each scenario.
     *
     * @param progress
     */
    public void onProgress(int progress);

    /**
     * Defines scenario progress to next step.
     *
     * @param step
     */
    public void onStep(int step);

    /**
     * Defines log file of scenario.
     *
     * @param logFile
     */
    public void onFileReady(File logFile);

    /**
     * Defines the start up scenario.
     *
     */
    public void onStart();

    /**
     * Defines the finished scenario.
     *
     * @param passed
     */
    public void onFinished(boolean passed);

   
}
