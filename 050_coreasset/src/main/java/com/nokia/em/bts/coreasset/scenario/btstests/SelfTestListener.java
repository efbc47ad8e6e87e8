package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.EventListener;

/**
 * Interface to notify any application using the Self Test functionality.
 */
public interface SelfTestListener extends EventListener
{
    /**
     * Steps are reported through SelfTest.setStep; the testing scenario sets RESETTING_COMPLETED,
     * TESTING_STARTED, TESTING_FAILED, REST_OR_ATION_FAILED, TESTING_STOPPED and
     * TESTING_COMPLETED, and selfTestOpenSnapshot carries a step for the user interface.
     */
    public static enum SelfTestStep
    {
        /** Self test has not been started yet. */
        NOT_STARTED,
        /** Initializing of the self test has started. */
        INITIALIZING_STARTED,
        /**
         * Stopped means the phase ended on a user abort rather than on an error.
         */
        INITIALIZING_STOPPED,
        /**
         * Failed means the phase ended on an error; the listener receives one of the reason codes
         * below.
         */
        INITIALIZING_FAILED,
        /** Initializing of the self test has completed. */
        INITIALIZING_COMPLETED,
        /** Resetting of the BTS has started. */
        RESETTING_STARTED,
        /**
         * Stopped means resetting ended on a user abort rather than on an error.
         */
        RESETTING_STOPPED,
        /**
         * Failed means resetting ended on an error, with a reason code passed to
         * selfTestResetFailed.
         */
        RESETTING_FAILED,
        /** Resetting of the BTS has completed and testing can be started. */
        RESETTING_COMPLETED,
        /** Testing has started. */
        TESTING_STARTED,
        /**
         * Set after restoration succeeds when the run was aborted, right after
         * selfTestAbortCompleted.
         */
        TESTING_STOPPED,
        /**
         * Set when starting the test or collecting results fails; restoration is still attempted,
         * but its result does not change this step.
         */
        TESTING_FAILED,
        /**
         * Set only after results are collected and restoration succeeds on a run that was not
         * aborted.
         */
        TESTING_COMPLETED,
        /**
         * Set when restoring test level and RAD params fails after a successful test run; the name
         * keeps its underscores and callers compare against it as written.
         */
        REST_OR_ATION_FAILED
    }

    /**
     * Reason and success codes share the int space with BTS success codes, since
     * selfTestTestingFailed can also be given the raw StartTestResponse code, so these values must
     * not clash with those codes.
     */
    public static final int SUCCESSFUL = 36;
    /** Self test initialization or resetting failed because invalid CoreAsset message was received */
    public static final int INVALID_MESSAGE = 28;    
    /** Self test initialization or resetting or test execution or restoration failed. */
    public static final int FAILED = 37;
    /**
     * Passed when no reply arrives within the receive wait, which is 60 seconds in the testing
     * scenario.
     */
    public static final int TIMEOUT = 68;
    /** Invalid state. */
    public static final int INVALID_STATE = 60;
    /** Restoration has failed. */
    public static final int RESTORATION_FAILED = 30;
    /**
     * Reason for a run ended by a user request.
     */
    public static final int INTERRUPTED_BY_USER = 62;
    /** Reconnection has failed. */
    public static final int RECONNECTION_FAILED = 87;
    
    /**
     * Notifies application that the initializing of self test has been
     * started.
     * Called in Callback thread (Self Test Procedure Thread).
     */
    public void selfTestInitStarted();
    
    /**
     * Notifies application that the initializing of self test has been
     * completed.
     * Called in Callback thread (Self Test Procedure Thread).
     */
    public void selfTestInitCompleted();

    /**
     * Notifies application that the initializing of self test resulted 
     * to invalid state or BTS message was not as expected.
     * Called in Callback thread (Self Test Procedure Thread).
     * @param reason Reason why the self test initializing failed.
     */
    public void selfTestInitFailed(final int reason);

    /**
     * Notifies application that the resetting of self test has started.
     * Called in Callback thread (Self Test Procedure Thread).
     */
    public void selfTestResetStarted();

    /**
     * Notifies application that the resetting of self test has been
     * completed and test modules can be started.
     * Called in Callback thread (Self Test Procedure Thread).
     */
    public void selfTestResetCompleted();

    /**
     * Notifies application that the resetting of self test resulted 
     * to invalid state or BTS message was not as expected.
     * Called in Callback thread (Self Test Procedure Thread).
     * @param reason Reason why the self test resetting failed.
     */
    public void selfTestResetFailed(final int reason);

    /**
     * Notifies application that the testing of self test has been
     * started and a StopTestRequest can be sent to stop testing if required.
     * Called in Callback thread (Self Test Procedure Thread).
     */
    public void selfTestTestingStarted();
    
    /**
     * Notifies application that a test result of a module has been received.
     * Called in Callback thread (Self Test Procedure Thread).
     * @param strModuleTestId Test module Id.
     * @param resultId The test result of the module.
     */
    public void selfTestPartialResult(String strModuleTestId, int resultId);

    /**
     * Notifies application that the overall result of self test has been
     * received.
     * Called in Callback thread (Self Test Procedure Thread).
     * @param resultId The overall test result.
     */
    public void selfTestOverallTestResult(int resultId);
    
    /**
     * Notifies application that the testing part of self test has been failed.
     * Called in Callback thread (Self Test Procedure Thread).
     * @param reason Reason why the self test failed.
     */
    public void selfTestTestingFailed(final int reason);
    
    /**
     * Notifies application that the abort of the self test has been
     * completed what means all restorations have been completed.
     * Called in Callback thread (Self Test Procedure Thread).
     */
    public void selfTestAbortCompleted();

    /**
     * Notifies application that the aborting (e.g. StopTestRequest)
     * has resulted to invalid state or BTS message was not as expected.
     * Called in Callback thread (Self Test Procedure Thread).
     * @param reason Reason why the self test aborting failed.
     */
    public void selfTestAbortFailed(final int reason);
    
    /**
     * Notifies application that the testing part of self test and the
     * restoration of the BTS have been completed.
     * Called in Callback thread (Self Test Procedure Thread).
     */
    public void selfTestTestingCompleted();

    /**
     * A restore point has been successfully reopened.
     * @param baseline The one of the restore point baselines.
     * @param step The self test step that is shown in the user interface.
     * @param successCode whether the loading was completed or there were some errors.
     */
    public void selfTestOpenSnapshot(String baseline, SelfTestStep step, int successCode);
    
    /**
     * A new restore point has been created.
     * Called in Callback thread (Self Test Procedure Thread).  
     */
    public void selfTestSaveSnapshot();
    
    /**
    * What level of DSP Power On Self Test to run at BTS reset.
    */
    public static enum DSPPostFlag 
    {
         // DSP POST off
         OFF("off", 0, 0),

         // Basic level POST
         STANDARD("standard", 1, 1073741827),

         // Extended level POST
         EXTENDED("extended", 2, 1090914313),

         // Full level POST
         FULL("full", 3, 1090914316);
        
         /**
         * Initialize the test level.
         * @param testLevelString the level (e.g.: off)
         * @param testLevel the level (e.g.: 1)
         * @param paramValue a value for the DSP Post param field
         */
        private DSPPostFlag(String testLevelString, int testLevel, int paramValue)
        {
            // The constructor overwrites the field defaults, so "Coreasset_Unknown" and -1 are
            // never seen on any declared constant.
            myTestLevelString = testLevelString;
            myTestLevel = testLevel;
            myParamValue = paramValue;
        }

        /**
         * Test level as String.
         * 
         * @return String
         */
        public String getTestLevelString()
        {
            // For example, "standard" for STANDARD.
            return myTestLevelString;
        }

        /**
         * Test level as int.
         * 
         * @return int
         */
        public int getTestLevel()
        {
            // Ordinal-like level from 0 for OFF to 3 for FULL, kept separate from the param value.
            return myTestLevel;
        }
        
        /**
         * Value for the DSP Post param field.
         * 
         * @return int
         */
         public int getParamValue()
         {
             // Raw value written to the DSP POST param field; OFF uses 0, the other levels use the
             // fixed values given in their declarations.
             return myParamValue;
         }

        /** Test level as String. */
        private String myTestLevelString  = "Coreasset_Unknown";
        /** Test level as int. */
        private int myTestLevel    = -1;
        /** a value for the DSP Post param field */
        private int myParamValue   = -1;
    }
}
