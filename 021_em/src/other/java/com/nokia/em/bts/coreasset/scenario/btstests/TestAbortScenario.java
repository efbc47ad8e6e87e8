package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * TestAbortScenario.
 */
public class TestAbortScenario implements Scenario {

    /** BTSConnection. */
    private BTSConnection myBTSConnection;

    /** TestListener. */
    private TestListener myTestListener;

    /** ActiveTest. */
    private ActiveTest myActiveTest;

    /** Test. */
    private BtsTest myTest;

    /** Execution. */
    private boolean myExecution = false;

    /** Logger. */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Create a scenario that will abort a test.
     * @param theBTSConnection - BTSConnection
     * @param theTestListener  - TestListener
     * @param theTest          - test to be aborted.
     */
    public TestAbortScenario(BTSConnection  theBTSConnection,
                             TestListener   theTestListener,
                             BtsTest        theTest) {
        myBTSConnection = theBTSConnection;
        TestListener l;
        // A null listener becomes a do-nothing TestAdapter, so later listener calls need no null
        // checks.
        if (theTestListener == null) {
            l = new TestAdapter();
            myLogger.debug("TestListener is NULL");
        } else {
            l = theTestListener;
        }
        myTestListener = l;
        myActiveTest = ActiveTest.getInstance();
        myTest = theTest;
    }

    /**
     * Possible cases:
     * ActionObject: <p>
     * StopTestResponse <p>
     * Timeout <p>
     *
     */
    public void execute() {

        if (myExecution) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        // The flag is set before the null connection check, and that early return never clears it,
        // so later execute() calls throw.
        myExecution = true;

        if (myBTSConnection == null) {
            myLogger.debug("myBTSConnection is NULL");
            return;
        }

        new CoreAssetThread() {
            int intSeqNumber;
            protected Object construct() {

        	// Unlike the other failure paths this returns true, and the listener gets code 85.
        	if (CoreAsset.isSnapshotOpening()) {
        	    myLogger.debug("Snapshot open not supported.");
        	    myTestListener.testAborted(85);
        	    return true;
        	}

                // Use the sequence number of the test to be aborted.
                intSeqNumber = myTest.getSequenceNumber();

                // Since test will be aborted, remove it from ActiveTest list.
                myActiveTest.removeActiveTest(intSeqNumber);

                // Create scenario in myBTSConnection if it does not exist yet.
                if (myBTSConnection.getScenario(intSeqNumber) == null) {
                    // The scenario may already be gone once the test has finished; it is created
                    // again so the reply can be routed.
                    myBTSConnection.createScenario(intSeqNumber);
                }

                // Create StopTestRequest
                StopTestRequest requestMsg
                    = new StopTestRequest(intSeqNumber, myTest.getTestType());
                // Send StopTestRequest to BTS
                myBTSConnection.sendToBTS(requestMsg);

                // Wait for response message
                BTSMessage btsMessage = myBTSConnection.receiveFromBTS(intSeqNumber);

                // No Timeout branch exists here; a null or any other reply is reported as code 28.
                if (btsMessage instanceof StopTestResponse) {
                    StopTestResponse response = (StopTestResponse) btsMessage;
                    // Map the BTS success code to a listener code.
                    switch (response.getSuccessCode()) {
                        case 34: {
                            // Notify listener. No retry will be done.
                            myTestListener.testAborted(1);
                        } break;
                        case 39: {
                            // Notify listener. No retry will be done.
                            myTestListener.testAborted(2);
                        } break;
                        case 40: {
                            // Notify listener. No retry will be done.
                            myTestListener.testAborted(3);
                        } break;
                        case 58: {
                            // Notify listener. No retry will be done.
                            myTestListener.testAborted(10);
                        } break;
                        case 59: {
                            // Notify listener. No retry will be done.
                            myTestListener.testAborted(11);
                        } break;
                        case 105: {
                            // Notify listener. No retry will be done.
                            myTestListener.testAborted(15);
                        } break;
                        case 106: {
                            // Notify listener. No retry will be done.
                            myTestListener.testAborted(16);
                        } break;
                        case 107: {
                            // Notify listener. No retry will be done.
                            myTestListener.testAborted(17);
                        } break;
                        case 108: {
                            // Notify listener. No retry will be done.
                            myTestListener.testAborted(18);
                        } break;
                        default: {
                            // Notifiy listener
                            myTestListener.testAborted(-1);
                        } break;
                    }
                } else {
                    myTestListener.testAborted(28);
                }

                // The created scenario is never deleted here; finished() only clears the flag.
                return true;
            }

            protected void finished() {
                myExecution = false;
            }
        }.start();
    }

    /**
     * boolean.
     * @return true / false
     */
    public boolean abort() {
        // Scenario cannot be aborted.
        return true;
    }

}
