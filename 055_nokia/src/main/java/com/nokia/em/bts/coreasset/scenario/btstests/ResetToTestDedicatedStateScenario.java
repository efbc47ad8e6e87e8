/*
 * Runs a BTS reset through its test dedicated state on a background CoreAssetThread and reports
 * each outcome to a ResetListener. execute() starts the worker, whose construct() sends a
 * TestDedicatedStateRequest and reads replies until the next step is not 52. Step 51 then triggers
 * ResetRequests, retried on a negative Ack, and step 53 reports READY. finished() deletes the
 * scenario's sequence number, zeroes the retry count and clears the running flag. While that flag
 * is set, execute() throws.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.TestDedicatedStateRequest;
import com.nokia.em.bts.coreasset.message.TestDedicatedStateResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * One instance runs one worker at a time, and the retry counter and running flag are shared
 * between runs.
 */
public class ResetToTestDedicatedStateScenario implements Scenario {
    private ResetListener myResetListener;
    private BTSConnection myBTSConnection;
    /**
     * Passed unchanged into every ResetRequest this scenario sends.
     */
    private Boolean myResetFull;

    /**
     * The message type keeps its BTS default with this constructor.
     */
    public ResetToTestDedicatedStateScenario(final BTSConnection connection, final ResetListener resetListener,
            final Boolean resetFull) {
        myLogger = Logger.getLogger(getClass());
        this.myBTSConnection = connection;
        this.myResetFull = resetFull;
        this.myResetListener = resetListener;
    }

    /**
     * Same as the three-argument constructor, but overrides the message type used for the
     * TestDedicatedStateRequest.
     */
    public ResetToTestDedicatedStateScenario(final BTSConnection connection, final ResetListener resetListener,
            final Boolean resetFull, final BTSMessage.Type type) {
        this(connection, resetListener, resetFull);
        myType = type;
    }

    /**
     * Set in execute() and cleared only in the worker's finished().
     */
    private boolean myRunning = false;
    private Logger myLogger;
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    /**
     * The loop runs while the retry count is at most RETRY_MAX, so up to three ResetRequests go
     * out. With counts 0 and 1 a nack sleeps and retries, and at count 3 the third nack reports
     * resetFailed.
     */
    private final static int RETRY_MAX = 2;
    private final static int RESET_INTERVAL = 10000; // 10 sec
    /**
     * This is a field rather than a local, so it would carry over between runs if finished() did
     * not zero it.
     */
    private int myCurrentRetry = 0;

    @Override
    public void execute() {

        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {
            // Held in the worker so finished() can delete whichever scenario was opened last.
            int sequenceNumber;

            @Override
            protected Object construct() {

                // Returns before any scenario is created, so sequenceNumber is still 0 when
                // finished() deletes it.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        myLogger.debug("Sleep interrupted.", e);
                    }
                    myResetListener.initializingFailed(ResetListener.NO_SNAPSHOT);
                    return false;
                }

                sequenceNumber = myBTSConnection.createScenario();
                TestDedicatedStateRequest testDedicatedStateRequest = new TestDedicatedStateRequest(sequenceNumber,
                        myType);
                myBTSConnection.sendToBTS(testDedicatedStateRequest);
                // Waits up to 480000 ms, that is eight minutes, for the reply matching this
                // sequence number.
                BTSMessage response = myBTSConnection.receiveFromBTS(sequenceNumber, 480000L);
                if (response instanceof TestDedicatedStateResponse) {
                    TestDedicatedStateResponse testDedicatedStateResponse = (TestDedicatedStateResponse) response;
                    int nextStep = testDedicatedStateResponse.getNextStep();

                    // Counts whether STARTING has been reported, so the listener hears it only on
                    // the first step-52 reply.
                    int startingCounter = 0;
                    // Step 52 means the BTS is still preparing; keep waiting for the next response
                    while (true) {
                        if (nextStep == 52) {

                            if (startingCounter == 0 && nextStep == 52) {
                                startingCounter++;
                                myResetListener.initializingCompleted(ResetListener.STARTING);
                            }

                            response = myBTSConnection.receiveFromBTS(sequenceNumber, 480000L);
                            if (response instanceof TestDedicatedStateResponse) {
                                testDedicatedStateResponse = (TestDedicatedStateResponse) response;
                                nextStep = testDedicatedStateResponse.getNextStep();
                            } else if (response instanceof Timeout) {
                                myLogger.debug("Second TestDedicatedStateResponse has timeouted ");
                                myResetListener.initializingFailed(ResetListener.TIMEOUT);
                                return false;
                            } else if (response == null) {
                                // Interrupted or disconnected: the scenario is gone, so no reply
                                // can come any more.
                                myLogger.error("No reply received from BTS. TestDedicatedStateResponse expected.");
                                myResetListener.initializingFailed(ResetListener.INVALID_MESSAGE);
                                return false;
                            } else {
                                myLogger.error("Wrong reply received from BTS. TestDedicatedStateResponse expected.");

                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    myLogger.debug("Response wait interrupted.", e);
                                }
                                // An unexpected reply does not end the wait: after 5 s the loop
                                // receives again on the same sequence number, so only a Timeout, no
                                // reply or a non-52 step leaves it.
                                continue;
                            }
                        } else {
                            break;
                        }
                    }

                    // Only a step other than 52 reaches here, because the loop above leaves only
                    // on a non-52 step or returns.
                    switch (nextStep) {
                    case 51:
                        while (myCurrentRetry <= RETRY_MAX) {
                            // Each attempt frees the previous scenario and opens a new one;
                            // finished() deletes the last sequence number held in the field.
                            myBTSConnection.deleteScenario(sequenceNumber);
                            sequenceNumber = myBTSConnection.createScenario();
                            ResetRequest resetRequest = new ResetRequest(sequenceNumber, myResetFull);
                            myBTSConnection.sendToBTS(resetRequest);
                            response = myBTSConnection.receiveFromBTS(sequenceNumber, 480000L);
                            // A missing reply is treated like a positive Ack. The short-circuit in
                            // the next check keeps the Ack cast from ever seeing null.
                            if (response instanceof Ack || response == null) {

                                if (response == null || ((Ack) response).getAck()) {
                                    myResetListener.initializingCompleted(ResetListener.RESET);
                                    myResetListener.resetStarted();
                                    break;
                                } else {
                                    myCurrentRetry++;
                                    if (myCurrentRetry > RETRY_MAX) {
                                        // Only a non-null Ack reaches this cast, because null
                                        // replies take the success branch.
                                        Ack ackResponse = (Ack) response;
                                        myResetListener.resetFailed(ackResponse.getNackReason());
                                        break;
                                    }

                                    try {
                                        Thread.sleep(RESET_INTERVAL);
                                    } catch (InterruptedException e) {
                                        myLogger.debug("Reset retry sleep interrupted.", e);
                                    }

                                }
                            } else if (response instanceof Timeout) {
                                myLogger.debug("Test Dedicated State reset has timeouted ");

                                // A timeout returns false from inside the switch, skipping the
                                // true returned below.
                                myResetListener.initializingFailed(ResetListener.TIMEOUT);
                                return false;
                            } else {
                                myLogger.error("Wrong reply received from BTS. Ack expected.");

                                // Any other reply ends the retry loop at once with EXECUTION_ERROR
                                // and does not retry.
                                myResetListener.resetFailed(ResetListener.EXECUTION_ERROR);
                                break;
                            }
                        }
                        break;
                    case 53:
                        myResetListener.initializingCompleted(ResetListener.READY);
                        break;
                    // Any step other than 51 or 53 is reported as FAILED.
                    default:
                        myLogger.debug("Default " + nextStep);
                        myResetListener.initializingFailed(ResetListener.FAILED);
                    }
                    // True is returned for every path through the switch, including resetFailed
                    // and FAILED reports. Failures there reach the listener, not the return value.
                    return true;
                } else if (response instanceof Timeout) {
                    myLogger.debug("TestDedicatedStateResponse has timeouted ");
                    myResetListener.initializingFailed(ResetListener.TIMEOUT);
                    return false;
                } else {
                    myLogger.error("Wrong reply received from BTS. TestDedicatedStateResponse expected.");

                    myResetListener.initializingFailed(ResetListener.INVALID_MESSAGE);
                    return false;
                }
            }

            @Override
            protected void finished() {
                // Runs after every outcome, so the scenario opened last, including one replaced in
                // the retry loop, is freed here.
                myBTSConnection.deleteScenario(sequenceNumber);

                myCurrentRetry = 0; // reset current retry

                myRunning = false;
            }
        };
        worker.start();
    }

    @Override
    public boolean abort() {
        // Nothing is stopped: the worker keeps running and the listener still gets its result, yet
        // true is returned.
        myLogger.debug("Scenario cannot be aborted.");
        return true;
    }

    /**
     * @return the type
     */
    public BTSMessage.Type getType() {
        // Returns the type that the next TestDedicatedStateRequest will carry.
        return myType;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(BTSMessage.Type type) {
        // The worker reads this field when it builds its request, so a change made before that
        // point applies to the current run.
        myType = type;
    }
}
