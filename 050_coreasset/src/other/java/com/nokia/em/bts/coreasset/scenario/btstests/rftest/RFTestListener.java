/*
 * Callback contract through which the outcome of an RF test run is reported: it covers start, file
 * transfer, completion, abort and timeout events. The nested enums carry the codes passed to these
 * callbacks, and each one returns its readable text from toString instead of the constant name.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

public interface RFTestListener
{
    /**
     * The display names of the RF test kinds, for example PIMSWEEP prints as "PIMSweep".
     */
    public static enum TestInfo
    {
        PIMSWEEP("PIMSweep"), PIMDTP("PIMDTP"), PIMDESENSITIZATION("PIMDesensitization"),RFSCANNING("RFScanning");

        private String myText;

        private TestInfo(String aText)
        {
            myText = aText;
        }

        public String toString()
        {
            return myText;
        }
    }

    /**
     * The reasons passed to startFailed; toString returns the readable phrase.
     */
    public static enum StartFailure
    {
        INVALID_BTS_STATE("Invalid BTS state"), RFSW_REJECTING("RFSW rejecting"), INVALID_DATA("Invalid data"), TEST_MODEL_START_FAIL("Test model start failed"), MISSING_LICENCE(
                "Missing licence"), NO_SNAPSHOT("No snapshot"), UNAUTHORIZED("Unauthorized"), TIMEOUT("Timeout"), INVALID_MESSAGE("Invalid message"), UNKNOWN_REASON("Unknwon reason"), FAILURE("Failure");

        private String myText;

        private StartFailure(String aText)
        {
            myText = aText;
        }

        public String toString()
        {
            return myText;
        }
    }

    /**
     * The reasons passed to abortFailed.
     */
    public static enum AbortFailure
    {
        NO_TEST("No test"), UNKNOWN_REASON("Unknown reason");

        private String myText;

        private AbortFailure(String aText)
        {
            myText = aText;
        }

        public String toString()
        {
            return myText;
        }
    }

    /**
     * The result passed to completed, which covers OK as well as outcomes where the test ran but a
     * later step did not succeed.
     */
    public static enum TestSuccess
    {
        OK("OK"), UNABLE_TO_STORE_FILE("Unable to store file"), UNABLE_TO_GENERATE_FILE("Unable to generate file"), UNABLE_TO_EXECUTE("Unable to execute"), UNKNOWN_RESULT(
                "Unknown result"), TELECOM_NOT_RESPONDING("Telecom not responding"), TELECOM_NOT_RELEASED("Telecom not released");

        private String myText;

        private TestSuccess(String aText)
        {
            myText = aText;
        }

        public String toString()
        {
            return myText;
        }
    }

    public void started();

    public void startFailed(StartFailure aFailureCode);

    public void fileTransferStarted();
    
    /**
     * Gives the received file's name together with the scenario group name it belongs to.
     */
    public void fileReceived(String aFilename, String aScenarioGroupName);

    public void fileTransferFailed(String aFileName);

    public void completed(TestSuccess aTestSuccess);

    public void aborted();

    public void abortFailed(AbortFailure aFailureCode);

    public void timeout();
}
