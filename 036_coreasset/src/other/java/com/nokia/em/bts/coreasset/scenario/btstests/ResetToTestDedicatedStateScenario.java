/*
 * Brings a BTS toward test-dedicated state on a CoreAssetThread. It first sends
 * TestDedicatedStateRequest and reads the next-step code from the reply. While that code is 52, it
 * keeps waiting for further replies; 51 then triggers a ResetRequest under a fresh sequence
 * number, 53 reports completion, and other codes report failure. ResetListener receives every
 * outcome, and finished frees the last sequence number and clears myRunning.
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
 * Scenario for executing reset to TestDedicatedState.
 */
public class ResetToTestDedicatedStateScenario implements Scenario {

    private BTSConnection myBTSConnection;
    private ResetListener myResetListener;
    /**
     * Guards execute against a concurrent run; only finished resets it.
     */
    private boolean myRunning = false;
    /**
     * Passed unchanged into ResetRequest as the full-reset option.
     */
    private Boolean myResetFull;
    private Logger myLogger;

    /**
     * Initialises the scenario.
     * @param pBTSConnection Connection to BTS.
     * @param pResetListener Listener for reset
     * @param pResetFull Full reset option.
     */
    public ResetToTestDedicatedStateScenario(BTSConnection pBTSConnection, 
        ResetListener pResetListener, Boolean pResetFull) {
        myLogger = Logger.getLogger(getClass());
        myBTSConnection = pBTSConnection;
        myResetFull = pResetFull;
        myResetListener = pResetListener; 
    }

    /**
     * Starts scenario execution from reset.
     */
    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        // After finished runs, the same instance can be executed again.
        myRunning = true;
        CoreAssetThread resetScenarioMainMethod =
            new CoreAssetThread() {
                
                // Holds the latest sequence number; the reset step frees and replaces it, so
                // finished frees the last one created.
                int intSeqNumber;

                protected Object construct() {
                    // Sleeps 100 ms before reporting code 85, so the listener is called slightly
                    // after start; an interrupt only skips the wait.
                    if (CoreAsset.isSnapshotOpening()) {
                        myLogger.debug("Snapshot open not supported.");
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            // Do nothing.
                        }
                        myResetListener.initializingFailed(85);
                        return new Boolean(false);
                    } else {
                        // Query the current state using TestDedicatedStateRequest.
                        intSeqNumber = myBTSConnection.createScenario();
                        TestDedicatedStateRequest pTestDedicatedStateRequest =
                            new TestDedicatedStateRequest(intSeqNumber);
                        myBTSConnection.sendToBTS(pTestDedicatedStateRequest);
                        // Every wait in this scenario passes the same 480000L limit; a Timeout
                        // message is handled apart from a null reply.
                        BTSMessage testDedicatedStateResponse =
                            myBTSConnection.receiveFromBTS(intSeqNumber, 480000L);

                        if (testDedicatedStateResponse instanceof TestDedicatedStateResponse) {
                            int nextStep = ((TestDedicatedStateResponse) testDedicatedStateResponse).getNextStep();
                            int initializingNotified = 0;
                            // While the step stays 52, initializingCompleted(52) fires only once,
                            // guarded by the counter. Each new reply replaces nextStep; a Timeout
                            // gives 68, null gives 28, and both return false. Any other message
                            // sleeps 5000 ms and waits again with the step unchanged.
                            while (nextStep == 52) {
                                if (initializingNotified == 0 && nextStep == 52) {
                                    initializingNotified++;
                                    myResetListener.initializingCompleted(52);
                                }
                                // Wait for reply from BTS.
                                testDedicatedStateResponse = myBTSConnection.receiveFromBTS(intSeqNumber, 480000L);
                                if (testDedicatedStateResponse instanceof TestDedicatedStateResponse) {
                                    nextStep =
                                        ((TestDedicatedStateResponse) testDedicatedStateResponse).getNextStep();
                                } else if (testDedicatedStateResponse instanceof Timeout) {
                                    myLogger.debug("Second TestDedicatedStateResponse has timeouted ");
                                    myResetListener.initializingFailed(68);
                                    return new Boolean(false);
                                } else if (testDedicatedStateResponse == null) {
                                    myLogger.error("No reply received from BTS. TestDedicatedStateResponse expected.");
                                    myResetListener.initializingFailed(28);
                                    return new Boolean(false);
                                } else {
                                    myLogger.error("Wrong reply received from BTS. TestDedicatedStateResponse expected.");
                                    try {
                                        Thread.sleep(5000);
                                    } catch (InterruptedException e) {
                                        // Continue if didn't sleep.
                                    }
                                }
                            }
                            
                            // Reached only when the step is no longer 52; the method returns true
                            // for every case except a reset Timeout.
                            switch (nextStep) {
                                case 51:
                                    myResetListener.initializingCompleted(51);
                                    // Executing Reset
                                    myBTSConnection.deleteScenario(intSeqNumber);
                                    intSeqNumber = myBTSConnection.createScenario();
                                    ResetRequest resetRequest = new ResetRequest(intSeqNumber, myResetFull);
                                    myBTSConnection.sendToBTS(resetRequest);
                                    BTSMessage message = myBTSConnection.receiveFromBTS(intSeqNumber, 480000L);
                                    // A null reply counts as reset started; only an Ack whose
                                    // getAck is false reports resetFailed with its NACK reason.
                                    if (message instanceof Ack || message == null) {
                                        if (message instanceof Ack && !((Ack)message).getAck()) {
                                            Ack ack = (Ack)message;
                                            // NACK received, reset not started.
                                            myResetListener.resetFailed(ack.getNackReason());
                                        } else {
                                            // Reset started.
                                            myResetListener.resetStarted();
                                        }
                                    } else if (message instanceof Timeout) {
                                        myLogger.debug("Test Dedicated State reset has timeouted ");
                                        myResetListener.initializingFailed(68);
                                        return new Boolean(false);
                                    } else {
                                        // An unexpected reply class reports resetFailed(30), but
                                        // the method still returns true.
                                        myLogger.error("Wrong reply received from BTS. Ack expected.");
                                        myResetListener.resetFailed(30);
                                    }
                                    break;
                                case 53:
                                    myResetListener.initializingCompleted(53);
                                    break;
                                // Any step other than 51, 52 or 53 reports initializingFailed(37).
                                default :
                                    myLogger.debug("Default " + nextStep);
                                    myResetListener.initializingFailed(37);
                                    break;
                            }
                            return new Boolean(true);
                        } else if (testDedicatedStateResponse instanceof Timeout) {
                            myLogger.debug("TestDedicatedStateResponse has timeouted ");
                            myResetListener.initializingFailed(68);
                            return new Boolean(false);
                        }
                        else { 
                            myLogger.error("Wrong reply received from BTS. TestDedicatedStateResponse expected.");
                            myResetListener.initializingFailed(28);
                            return new Boolean(false);
                        }
                    }
                }

                /**
                 * Method for cleaning up after scenario is finished. Reserved
                 * sequence number is freed and myRunning flag is set to false.
                 */
                protected void finished() {
                    // Frees intSeqNumber on every path, including the snapshot path, where no
                    // sequence number was created.
                    myBTSConnection.deleteScenario(intSeqNumber);
                    myRunning = false;
                }
            };
        resetScenarioMainMethod.start();

    }

    /**
     * Forced abort. Can not be aborted in any situation.
     */
    public boolean abort() {
        // Only logs and returns true; the running worker is left untouched.
        myLogger.debug("Scenario cannot be aborted.");
        return true;
    }

}
