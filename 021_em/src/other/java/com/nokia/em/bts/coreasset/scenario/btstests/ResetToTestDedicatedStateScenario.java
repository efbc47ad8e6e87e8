/*
 * Asks the BTS, on a background CoreAssetThread, whether it can enter test dedicated state, and
 * reports every outcome to a ResetListener. The thread sends a TestDedicatedStateRequest on a new
 * scenario and waits up to 480000 ms for a TestDedicatedStateResponse. It keeps reading responses
 * while the next step is 52. A final step of 51 sends a ResetRequest on a second scenario and
 * waits for an Ack; 53 only reports completion; any other step reports failure 37. The myRunning
 * flag allows one run at a time and is cleared in finished.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.TestDedicatedStateRequest;
import com.nokia.em.bts.coreasset.message.TestDedicatedStateResponse;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario asks the BTS for its test dedicated state.
 * Depending on the next step given by the BTS, the scenario
 * sends a reset request to the BTS.
 */
public class ResetToTestDedicatedStateScenario implements Scenario {

    /** BTSConnection. */
    private BTSConnection myBTSConnection;

    /** ResetListener. */
    private ResetListener myResetListener;

    /** ResetFull. */
    private Boolean myResetFull;

    /** Running. */
    private boolean myRunning = false;

    /** Logger. */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * ResetToTestDedicatedStateScenario.
     * @param theBTSConnection BTSConnection
     * @param theResetListener ResetListener
     * @param theResetFull Full or Partial scope of Reset
     */
    public ResetToTestDedicatedStateScenario(BTSConnection theBTSConnection,
                                             ResetListener theResetListener,
                                             Boolean theResetFull) {
        myBTSConnection = theBTSConnection;
        // Passed unchanged into ResetRequest as the full or partial reset scope.
        myResetFull = theResetFull;
        myResetListener = theResetListener;
    }

    /**
     * Possible cases:
     * ActionObject: <p>
     * TestDedicatedStateResponse <p>
     * Ack <p>
     *
     */
    public void execute() {

        // myRunning is set before the thread starts and cleared only in finished, so a second
        // execute during a run throws.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }

        myRunning = true;

        new CoreAssetThread() {
            // Holds the scenario number used for sending and receiving. Case 51 overwrites it, so
            // finished deletes the most recently created scenario.
            int intSeqNumber;
            protected Object construct() {

        	// While a snapshot is opening, the thread pauses 100 ms, reports failure 85 and
        	// returns false without creating a scenario. intSeqNumber then still holds its default
        	// 0 when finished passes it to deleteScenario.
        	if (CoreAsset.isSnapshotOpening()) {
        	    myLogger.debug("Snapshot open not supported.");
        	    try {
        		final long sleepTime = 100L;
        		Thread.sleep(sleepTime);
        	    } catch (Exception ex) {

        	    }
                    myResetListener.initializingFailed(85);
                    return false;
        	}

                // The same number is passed to receiveFromBTS so that only replies for this
                // scenario are read.
                intSeqNumber = myBTSConnection.createScenario();

                // Send TestDedicatedStateRequest to BTS
                TestDedicatedStateRequest requestMsg
                    = new TestDedicatedStateRequest(intSeqNumber);

                myBTSConnection.sendToBTS(requestMsg);

                // Wait for TestDedicatedStateResponse
                BTSMessage btsMessage =
                    myBTSConnection.receiveFromBTS(intSeqNumber, 480000L);

                // A first reply that is a Timeout, null or any other type falls through to the
                // branches below.
                if (btsMessage instanceof TestDedicatedStateResponse) {
                    TestDedicatedStateResponse response = (TestDedicatedStateResponse) btsMessage;
                    int nextStep = response.getNextStep();
                    // rounds only ever reaches 1, so initializingCompleted(52) is sent once
                    // however many 52 steps arrive. For example, steps 52, 52, 51 give one
                    // initializingCompleted(52), then initializingCompleted(51) and the reset
                    // path.
                    int rounds = 0;

                    // Next step 52: wait for a further TestDedicatedStateResponse
                    while (nextStep == 52) {

                        // First successful step: send notif to listener
                        if (rounds == 0 && nextStep == 52) {
                            rounds++;
                            myResetListener.initializingCompleted(nextStep);
                        }

                        // Every further wait again has its own 480000 ms limit.
                        btsMessage =
                            myBTSConnection.receiveFromBTS(intSeqNumber, 480000L);

                        if (btsMessage instanceof TestDedicatedStateResponse) {
                            // continue re-tests the loop condition with the new step, leaving the
                            // loop as soon as it is not 52.
                            nextStep = ((TestDedicatedStateResponse) btsMessage).getNextStep();
                            continue;
                        }
                        else if (btsMessage instanceof Timeout) {
                            // A timeout on any later wait ends the run with failure 68 and no
                            // reset.
                            myLogger.debug("Second TestDedicatedStateResponse has timeouted ");
                            myResetListener.initializingFailed(68);
                            return false;
                        }
                        else if (btsMessage == null) {
                            // Interrupted or disconnected: the scenario is gone, so no reply can
                            // come any more.
                            myLogger.error("No reply received from BTS."
                                              + " TestDedicatedStateResponse expected.");
                            myResetListener.initializingFailed(28);
                            return false;
                        }
                        // Something else is received
                        myLogger.error("Wrong reply received from BTS."
                                          + " TestDedicatedStateResponse expected.");
                        // Any other message type does not end the loop. After a 5 s pause the
                        // thread reads again, with the next step still 52.
                        try {
                            final long waitingTime = 5000;
                            Thread.sleep(waitingTime);
                        } catch (InterruptedException ie) {}

                    } // End of while loop

                    switch (nextStep) {
                        case 51: {
                            // Notify listener
                            myResetListener.initializingCompleted(51);

                            // The reset uses a new scenario number, and the first one is no longer
                            // referenced here.
                            intSeqNumber = myBTSConnection.createScenario();
                            // Send ResetRequest to BTS
                            ResetRequest reqMsg = new ResetRequest(intSeqNumber, myResetFull);

                            myBTSConnection.sendToBTS(reqMsg);

                            // Wait for Ack
                            btsMessage = myBTSConnection.receiveFromBTS(intSeqNumber,
                                                                        480000L);

                            // A null reply is treated as Ack
                            if (btsMessage instanceof Ack || btsMessage == null) {
                                // A null reply and a positive Ack both report resetStarted. Only
                                // an Ack whose getAck is false reports resetFailed with its nack
                                // reason.
                                if (btsMessage != null && !((Ack) btsMessage).getAck()) {
                                    // Negative Ack
                                    Ack nAck = (Ack) btsMessage;

                                    myResetListener.resetFailed(nAck.getNackReason());
                                } else {
                                    // Positive Ack: resetting started.
                                    myResetListener.resetStarted();
                                }
                            } else if (btsMessage instanceof Timeout) {
                                myLogger.debug("Test Dedicated State reset"
                                                  + " has timeouted ");
                                // Only this timeout makes the switch return false.
                                myResetListener.initializingFailed(68);
                                return false;
                            } else {
                                myLogger.error("Wrong reply received from BTS."
                                                  + " Ack expected.");
                                // An unexpected reply type reports resetFailed(30), but the method
                                // still returns true.
                                myResetListener.resetFailed(30);
                            }
                        } break;
                        case 53: {
                            // Notify listener
                            myResetListener.initializingCompleted(53);
                        } break;
                        default: {
                            // Something went wrong. Notify listener
                            myLogger.debug("Default " + nextStep);

                            myResetListener.initializingFailed(37);
                        } break;
                    } // End of switch
                    // Reached for every step outcome except the Ack timeout, so true only means a
                    // first TestDedicatedStateResponse arrived, even when the listener was told of
                    // failure 37 or 30.
                    return true;

                } else if (btsMessage instanceof Timeout) {
                    myLogger.debug("TestDedicatedStateResponse has timeouted ");
                    myResetListener.initializingFailed(68);
                    return false;
                } else {
                    // A null first reply also lands here and is reported as failure 28.
                    myLogger.error("Wrong reply received from BTS."
                                          + " TestDedicatedStateResponse expected.");
                    // Notify listener
                    myResetListener.initializingFailed(28);
                }
                return false;
            }

            // Releases the scenario held in intSeqNumber and clears myRunning, which lets execute
            // run again.
            protected void finished() {
                myBTSConnection.deleteScenario(intSeqNumber);
                myRunning = false;
            }
        }.start();
    }

    /**
     * Abort.
     * @return boolean
     */
    public boolean abort() {
        // Cannot be aborted.
        myLogger.debug("Scenario cannot be aborted.");
        // Returns true although nothing is stopped; the running thread carries on until a reply or
        // a timeout arrives.
        return true;
    }

}
